/*
 * Top-level handler for an attribute entity. Its simple fields are bound to one reusable
 * AtrybutTowary. Its header, recipients and attribute-values elements go to child handlers that
 * fill that object. It is written by onSaveEntity and emptied by onClearEntity.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.AtrybutTowary;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class AtrybutTowaryHandler extends BaseEntityHandler {
    /**
     * The single root object that all child handlers registered below write into.
     */
    private final AtrybutTowary atrybutTowary = new AtrybutTowary();

    public AtrybutTowaryHandler(IEntityWriter writer, Import imp) {
        super(writer, imp);
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, atrybutTowary);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Each child handler is given the same root object, so header, recipients and values all
        // end up in one entity.
        handlers.register("naglowek", new AtrybutNaglowekHandler(atrybutTowary));
        handlers.register("adresaci", new AtrybutAdresaciHandler(atrybutTowary));
        handlers.register("wartosci_atrybutow", new AtrybutWartosciHandler(atrybutTowary));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // Hands the root object to the writer uncloned, so the clear in onClearEntity must not
        // come before this write.
        this.entityWriter.write(atrybutTowary);
    }

    @Override
    public void onClearEntity() {
        // Empties the root so that the next entity starts with no header, recipients or values
        // carried over.
        atrybutTowary.clear();
    }
}
