/*
 * Reads a positions container for a Dokument. On start it stores the "liczba" attribute as the
 * document's position count. Each nested "pozycja" element goes to a PozycjaHandler given the
 * document's position list.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PozycjeHandler implements INodeHandler{

	private final Dokument dok;
	
	public PozycjeHandler(Dokument dok){
		this.dok = dok;
	}

	public void onStart(Attributes atts) {
		// If "liczba" is absent, getValue returns null and new Integer throws
		// NumberFormatException, as it does for any non-decimal text.
		dok.setLiczba_pozycji(new Integer(atts.getValue("liczba")));
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("pozycja", new PozycjaHandler(dok.getPozycje()));
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void onEnd() {
	}
}
