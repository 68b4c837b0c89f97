/*
 * Wrapper node with no fields of its own. It only registers the given element handler under
 * elementName, so every matching child is delegated to that one handler instance.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

/**
 * Haldler dla prostych - nie wymagających implementacji onStart onEnd list -
 * tylko z elementami, najczęściej dynamicznie rejestrowane handlery 
 */
public class SimpleListHandler<T extends INodeHandler> implements INodeHandler {

	protected String elementName;
	protected T elementHandler;
	
	public SimpleListHandler(String elementName, T elementHandler) {
		this.elementName = elementName;
		this.elementHandler = elementHandler;
	}



	@Override
	public void registerFields(IFieldRegisterer fields) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The same elementHandler object is registered on every call, so it has to reset itself
		// between elements, as SprzGodzHandler does in onEnd.
		handlers.register(elementName, elementHandler);
	}
}
