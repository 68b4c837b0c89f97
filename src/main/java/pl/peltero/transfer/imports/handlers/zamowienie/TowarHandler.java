/*
 * Binds the fields of a product element onto a Towar owned by the caller, such as the one inside
 * an order line. The handler keeps no state of its own, registers no children and ignores
 * attributes. It never clears or copies the object, so resetting it between elements is up to the
 * owner.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class TowarHandler implements INodeHandler {

	/**
	 * Shared with the owner, so any data written here is visible through the owner's reference.
	 */
	private final Towar towar;

	public TowarHandler(Towar towar) {
		this.towar = towar;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, towar);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		// Nic nie zakładamy
	}

	@Override
	public void onStart(Attributes atts) {
		// Nic nie robimy
	}

	@Override
	public void onEnd() {
		// Nic nie robimy
	}

}
