/*
 * Handles the container of order lines. It reads the declared line count from the liczba attribute
 * and registers PozycjaHandler to append each pozycja child to the order's own list. It binds no
 * fields and does nothing at element end.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import org.xml.sax.Attributes;

import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PozycjeHandler implements INodeHandler {

	private final Zamowienie zam;

	public PozycjeHandler(Zamowienie zam) {
		this.zam = zam;
	}

	@Override
	public void onStart(Attributes atts) {
		// When StringTools.isNullOrEmpty accepts the value, liczba_pozycji is left as it was.
		// Otherwise new Integer parses it: for example "12" gives 12, while "12a" throws
		// NumberFormatException.
		String number = atts.getValue("liczba");
		if (!(StringTools.isNullOrEmpty(number)))
			zam.setLiczba_pozycji(new Integer(number));
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("pozycja", new PozycjaHandler(zam.getPozycje()));
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		// Nic nie robimy
	}

	@Override
	public void onEnd() {
		// Nic nie robimy
	}

}
