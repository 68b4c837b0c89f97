/*
 * Builds assortment-list positions one at a time and adds them to a list that the caller owns.
 * Fields go into a single reused PozycjaListy. Its location conditions are appended by
 * WarunkiLokalizacyjneHandler into that same object. When the position element ends, a clone is
 * added to the list, and the working object is then cleared for the next "pozycja".
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.listyasortymentowe.PozycjaListy;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PozycjaListyHandler implements INodeHandler {
    /**
     * The caller's list; finished positions are appended to it and never replaced.
     */
    private final List<PozycjaListy> pozycje;
    private final PozycjaListy poz;

    public PozycjaListyHandler(List<PozycjaListy> pozycje) {
        this.pozycje = pozycje;
        this.poz = new PozycjaListy();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, poz);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Bound to the reused working object, so the conditions gather in poz until onEnd copies
        // it.
        handlers.register("warunki_lokalizacyjne",new WarunkiLokalizacyjneHandler(poz));
    }

    @Override
    public void onEnd() throws Exception {
    	// A clone is required because poz is cleared on the next line; adding poz itself would
    	// leave one shared, emptied object in the list.
    	pozycje.add((PozycjaListy) poz.clone());
        poz.clear();

    }

    @Override
    public void onStart(Attributes atts) {
        //nothing
    }
}
