/*
 * Contract the SAX handler drives per open node element: registration, start and end callbacks,
 * and lookup of child node handlers and field setters.
 */
package pl.peltero.transfer.imports.parser.engine;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

interface IInternalNodeHandler {
	void register() throws Exception;

	void onStart(Attributes atts) throws Exception;

	void onEnd() throws Exception;

	IInternalNodeHandler getNodeHandler(String elementName, Attributes atts);

	IFieldSetter getFieldSetter(String fieldName);
}
