/*
 * Imports an assortment list entity built from a header and a list of positions. A single reused
 * ListaAsortymentowa receives the plain fields. The "naglowek" handler fills its header object,
 * and the "pozycje" handler appends positions to its list. The finished list is written on save
 * and cleared on reset.
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.listyasortymentowe.ListaAsortymentowa;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ListaAsortymentowaHandler extends BaseEntityHandler {
    /**
     * Final and created once, so the child handlers registered below always point into this same
     * object.
     */
    private final ListaAsortymentowa listaAsortymentowa;

    public ListaAsortymentowaHandler(IEntityWriter writer, Import imp) {
        super(writer, imp);
        listaAsortymentowa = new ListaAsortymentowa();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, listaAsortymentowa);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Bound to the header object that exists now, so it fills that object in place.
        handlers.register("naglowek", new NaglowekHandler(listaAsortymentowa.getNaglowek()));
        // Gets the whole list rather than the positions list, so it can look up getPozycje itself
        // when it registers its own children.
        handlers.register("pozycje", new PozycjeListyHandler(listaAsortymentowa));
    }

    @Override
    public void onSaveEntity() throws Exception {
        entityWriter.write(listaAsortymentowa);
    }

    @Override
    public void onClearEntity() {
        listaAsortymentowa.clear();
    }
}
