/*
 * Wraps a user INodeHandler with its own field and child handler registries and forwards the
 * callbacks to it.
 */
package pl.peltero.transfer.imports.parser.engine;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IDynamicRegNodeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

final class NodeHandler implements IInternalNodeHandler {
	public NodeHandler(INodeHandler _handler) {
		handler = _handler;
		fields = new FieldsRegisterer();
		handlers = new HandlersRegisterer();
	}

	private INodeHandler handler;

	private FieldsRegisterer fields;

	private HandlersRegisterer handlers;

	/**
	 * Called when the wrapper is created by its parent's registerer or as the root, filling both
	 * registries before parsing reaches the element.
	 */
	public void register() throws Exception {
		handler.registerFields(fields);
		handler.registerNodeHandlers(handlers);
	}

	public void onEnd() throws Exception {
		handler.onEnd();
	}

	public void onStart(Attributes atts) throws Exception {
		// Dynamic registration runs before the user's onStart on every occurrence, into the same
		// registries, so registrations accumulate across occurrences of the element.
		if (handler instanceof IDynamicRegNodeHandler) {
			IDynamicRegNodeHandler dynamicHandler = (IDynamicRegNodeHandler) handler;
			dynamicHandler.dynamicRegisterFields(fields);
			dynamicHandler.dynamicRegisterNodeHandlers(handlers);
		}
		handler.onStart(atts);
	}

	public IInternalNodeHandler getNodeHandler(String elementName,
			Attributes atts) {
		return handlers.getNodeHandler(elementName, atts);
	}

	public IFieldSetter getFieldSetter(String fieldName) {
		return fields.getFieldSetter(fieldName);
	}

}
