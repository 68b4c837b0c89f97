/*
 * Wraps an Oracle SAX parser with one DefaultSAXHandler built at construction, so every parse call
 * reuses the same handler stack.
 */
package pl.peltero.transfer.imports.parser.engine;

import java.io.InputStream;
import java.io.StringReader;

import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import pl.peltero.common.ILogger;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class Parser {
	
	private SAXParser parser;
	
	public Parser(INodeHandler rootHandler, ILogger logger, IDebugTextLogger debugTextLogger) throws Exception {
		parser = new SAXParser();
		parser.setEntityResolver(new EntityResolver() {
			// Every external entity or DTD resolves to empty input, so nothing is loaded from the
			// systemId.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		parser.setContentHandler(new DefaultSAXHandler(rootHandler, logger, debugTextLogger));
	}
	
	public void parse(InputStream stream) throws Exception
	{
		parser.parse(stream);
	}
}
