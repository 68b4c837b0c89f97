/*
 * Handles the container element that wraps all assortment positions. It reads no fields of its own
 * and does nothing on start or end. Its only job is to send each "pozycja" child to a
 * PozycjaListyHandler that appends to the assortment list's positions.
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.listyasortymentowe.ListaAsortymentowa;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PozycjeListyHandler implements INodeHandler {
	private final ListaAsortymentowa listaAsortymentowa;

    public PozycjeListyHandler(ListaAsortymentowa listaAsortymentowa) {
		this.listaAsortymentowa = listaAsortymentowa;
	}

	@Override
    public void onStart(Attributes atts) {
        //nothing
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Calls getPozycje at registration time, so positions go into the list the assortment
        // holds at that moment.
        handlers.register("pozycja", new PozycjaListyHandler(listaAsortymentowa.getPozycje()));
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        //nothing
    }

    @Override
    public void onEnd() {
        //nothing
    }
}
