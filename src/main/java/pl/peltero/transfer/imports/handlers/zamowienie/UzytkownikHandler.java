/*
 * Binds the fields of a user element onto a Uzytkownik supplied by the caller, here the one inside
 * an order header. It has no children, ignores attributes and does nothing at element end.
 * Clearing the object between records is left to its owner.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class UzytkownikHandler implements INodeHandler {

	/**
	 * Filled in place; if the owner replaced its Uzytkownik after registration, parsed fields
	 * would go to a detached object.
	 */
	private final Uzytkownik uzytk;

	public UzytkownikHandler(Uzytkownik uzytk) {
		this.uzytk = uzytk;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, uzytk);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		// Nie robimy nic
	}

	@Override
	public void onStart(Attributes atts) {
		// Nie robimy nic
	}

	@Override
	public void onEnd() {
		// Nie robimy nic
	}

}
