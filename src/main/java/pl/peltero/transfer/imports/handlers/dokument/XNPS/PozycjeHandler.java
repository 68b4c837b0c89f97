/*
 * Reads an XNPS positions container. On start it records the declared position count on the shared
 * Dokument. Each pozycja or position child goes to a PozycjaHandler that appends to the document's
 * position list.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PozycjeHandler implements INodeHandler {

	private final Dokument dok;

	public PozycjeHandler(Dokument dok) {
		this.dok = dok;
	}

	public void onStart(Attributes atts) {
		// getIndex returns -1 for an absent attribute, so count wins when present and liczba is
		// the fallback. For example, count="3" gives 3. If neither attribute is present, new
		// Integer(null) throws NumberFormatException.
		if (atts.getIndex("count") != -1) {
			dok.setLiczba_pozycji(new Integer(atts.getValue("count")));
		} else {
			dok.setLiczba_pozycji(new Integer(atts.getValue("liczba")));
		}
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("pozycja", new PozycjaHandler(dok.getPozycje()));
		handlers.register("position", new PozycjaHandler(dok.getPozycje()));
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void onEnd() {
	}
}
