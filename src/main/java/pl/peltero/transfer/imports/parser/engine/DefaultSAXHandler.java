/*
 * Drives a tree of registered node handlers from SAX events, keeping a stack of handlers for the
 * open node elements. A start tag is only recorded, since SAX cannot yet say whether children
 * follow: a further start tag makes it a node, whose handler is taken from the stack top, started
 * and pushed, while its own end tag makes it a leaf whose text goes to a field setter of the stack
 * top. Ending a node calls onEnd and pops it. Failures are logged and rethrown as SAXException.
 */
package pl.peltero.transfer.imports.parser.engine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import pl.peltero.common.ILogger;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.FinishProcessWithoutErrorException;
import pl.peltero.transfer.imports.SoftImportException;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.ReflectionFieldSetter;

public class DefaultSAXHandler implements ContentHandler {

	private ILogger logger;
	private IDebugTextLogger debugLogger;

	/**
	 * Statically registered handlers are built recursively here; the root entry stays at the stack
	 * bottom, so the document element must be one of its registered node handlers.
	 */
	DefaultSAXHandler(INodeHandler _rootHandler, ILogger logger,
			IDebugTextLogger debugLogger) throws Exception {
		this.logger = logger;
		this.debugLogger = debugLogger;
		lstHandlers = new LinkedList<IInternalNodeHandler>();
		IInternalNodeHandler handler = new NodeHandler(_rootHandler);
		lstHandlers.addFirst(handler);
		handler.register();
	}

	public void startDocument() {
	}

	public void endDocument() {
	}

	public void startPrefixMapping(String prefix, String uri) {
	}

	public void endPrefixMapping(String prefix) {
	}

	public void processingInstruction(String target, String data) {
	}

	/**
	 * Set from a start tag until the next end tag; true means the recorded element has had no
	 * child yet.
	 */
	private boolean wasStartElementRecently = false;

	/**
	 * Text since the latest start tag, so a leaf gets only its own text.
	 */
	private StringWriter currentElementText = new StringWriter();

	public void setDocumentLocator(Locator locator) {
	}

	public void skippedEntity(String name) {
	}

	private String lastQName;

	private Attributes lastAtts;

	/**
	 * Last entry serves the innermost open node.
	 */
	private LinkedList<IInternalNodeHandler> lstHandlers;

	public final void startElement(java.lang.String namespaceURI,
			java.lang.String localName, java.lang.String qName,
			org.xml.sax.Attributes atts) throws SAXException {
		try {
			// For <order><item>, the start of item makes order a node: its handler comes from the
			// stack top, is started with the saved attributes and is pushed.
			if (wasStartElementRecently) {
				IInternalNodeHandler nodeHandler = lstHandlers.getLast();
				IInternalNodeHandler newHandler = nodeHandler.getNodeHandler(
						lastQName, lastAtts);
				// An unknown node gets a NullNodeHandler, so its whole subtree is skipped with
				// only this warning.
				if (newHandler == null) {
					logger.logWarning("Brak handlera dla node'a <" + lastQName);
					if (lastAtts != null) {
						for (int i = 0; i < lastAtts.getLength(); i++) {
							logger.logWarning(" " + lastAtts.getQName(i)
									+ " = '" + lastAtts.getValue(i) + "'");
						}
					}
					logger.logWarning(">.");
					newHandler = new NullNodeHandler();
				}
				// i rozpoczynam tworzenie obiektu obslugi node'a
				newHandler.onStart(lastAtts);
				lstHandlers.addLast(newHandler);
			}

			wasStartElementRecently = true;
			lastQName = qName;
			// A copy: the parser hands the same Attributes object to every start tag.
			lastAtts = new AttributesImpl(atts);

			currentElementText = new StringWriter();
		} catch (Exception e) {
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			logger.logCriticalError(stringWriter.toString());
			logger
					.logInfo("---------------------------------------------");
			logger.logInfo("Informacje z logu typu DEBUG:");
			if (debugLogger != null && debugLogger.getAsString() != null)
				logger.logInfo(debugLogger.getAsString());
			else
				logger.logInfo("Brak.");
			logger
					.logInfo("---------------------------------------------");
			e.printStackTrace();
			throw new SAXException("Przerwanie parsowania z powodu wyj\u0105tku!", e);
		}
	}

	public final void endElement(java.lang.String namespaceURI,
			java.lang.String localName, java.lang.String qName)
			throws SAXException {
		try {
			IInternalNodeHandler nodeHandler = lstHandlers.getLast();

			// No child came between start and end, so this is a field even if a node handler
			// exists for its name; <a/> passes an empty string.
			if (wasStartElementRecently) {
				IFieldSetter setter = nodeHandler.getFieldSetter(lastQName);
				if (setter != null) {
					try {
						setter.set(currentElementText.toString());
					} catch (Exception e) {
						String errorMessage = "Element <" + lastQName
								+ "> ma nieprawid\u0142ow\u0105 warto\u015b\u0107: "
								+ currentElementText.toString()
								+ ".";
						if (setter instanceof ReflectionFieldSetter) {
							ReflectionFieldSetter reflectionSetter = (ReflectionFieldSetter) setter;
							errorMessage += " Oczekiwany typ: "
									+ reflectionSetter.getFieldType()
											.toString();
						}
						errorMessage += "\n";
						// The generic catch below logs this and wraps it again.
						throw new SAXException(errorMessage
								+ StackTrace.toString(e));
					}
				}
			} else {
				// A child ended last, so this element was a node.
				if (nodeHandler != null)
					nodeHandler.onEnd(); // end wysokopoziomowy
				lstHandlers.removeLast(); // nie potrzebuje już handlera na
				// tym poziomie
			}

			wasStartElementRecently = false;
		} 
		catch (FinishProcessWithoutErrorException e)
		{
			throw e;
		}
		catch (SoftImportException e)
		{
			// Soft errors log only the message before being rethrown.
			logger.logInfo("---------------------------------------------");
			logger.logError(e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			StringWriter stringWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(stringWriter));
			logger.logCriticalError(stringWriter.toString());
			logger
					.logInfo("---------------------------------------------");
			logger.logInfo("Informacje z logu typu DEBUG:");
			if (debugLogger != null && debugLogger.getAsString() != null)
				logger.logInfo(debugLogger.getAsString());
			else
				logger.logInfo("Brak.");
			logger
					.logInfo("---------------------------------------------");
			e.printStackTrace();
			throw new SAXException("Przerwanie parsowania z powodu wyj\u0105tku: "
					+ e.getMessage(), e);
		}
	}

	public final void characters(char[] ch, int start, int length) {
		currentElementText.write(ch, start, length);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) {
		// Whitespace is kept, without trimming, in a leaf's value.
		currentElementText.write(ch, start, length);
	}

}
