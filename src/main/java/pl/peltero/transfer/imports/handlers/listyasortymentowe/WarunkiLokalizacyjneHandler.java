/*
 * Handles the container element for a position's location conditions. It reads no fields and does
 * nothing on start or end. Each "warunek" child goes to a WarunekHandler that appends to the
 * condition list of the PozycjaListy given here.
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.listyasortymentowe.PozycjaListy;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class WarunkiLokalizacyjneHandler implements INodeHandler {
    /**
     * The working position of PozycjaListyHandler; conditions are added to it before it is cloned.
     */
    private PozycjaListy pozycjaListy;

    public WarunkiLokalizacyjneHandler(PozycjaListy pozycjaListy) {
        this.pozycjaListy = pozycjaListy;
    }

    @Override
    public void onStart(Attributes atts) {
        //nothing
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Uses the list that the position holds at registration time; a position that swapped in a
        // new list afterwards would not receive these conditions.
        handlers.register("warunek", new WarunekHandler(pozycjaListy.getWarunki_lokalizacyjne()));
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
