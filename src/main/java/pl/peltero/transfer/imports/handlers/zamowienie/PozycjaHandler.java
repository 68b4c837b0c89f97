/*
 * Turns each order-line element into a Pozycja appended to the parent's list. Fields are bound on
 * one reusable Pozycja, and a towar child fills that line's Towar through TowarHandler. At element
 * end a clone is added to the list and the working line is cleared.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.zamowienie.Pozycja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PozycjaHandler implements INodeHandler {

	private final List<Pozycja> pozycje;
	private final Pozycja poz = new Pozycja();

	public PozycjaHandler(List<Pozycja> pozycje) {
		this.pozycje = pozycje;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, poz);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// TowarHandler receives the Towar held by poz at registration. If poz.clear() replaced
		// that instance, product data for later lines would go to a detached object.
		handlers.register("towar", new TowarHandler(poz.getTowar()));
	}

	@Override
	public void onEnd() throws Exception {
		pozycje.add((Pozycja) poz.clone());
		poz.clear();
	}

	@Override
	public void onStart(Attributes atts) {
		// Nic nie robimy
	}

}
