/*
 * Replaces a missing handler: does nothing, gives a new instance of itself for every child and no
 * setters, so the whole subtree is skipped.
 */
package pl.peltero.transfer.imports.parser.engine;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

public class NullNodeHandler implements IInternalNodeHandler {

	public void register() {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}

	public IInternalNodeHandler getNodeHandler(String elementName,
			Attributes atts) {
		return new NullNodeHandler();
	}

	public IFieldSetter getFieldSetter(String fieldName) {
		return null;
	}

}
