/*
 * Fills a Base64File supplied by the caller straight from the node's fields via BeanSetter. The
 * bean is neither cloned nor cleared here, so the caller decides when to read or reset it.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Base64File;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class Base64FileHandler implements INodeHandler {

	private Base64File base64File;

	public Base64FileHandler(Base64File base64File) {
		this.base64File = base64File;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, base64File);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}
}
