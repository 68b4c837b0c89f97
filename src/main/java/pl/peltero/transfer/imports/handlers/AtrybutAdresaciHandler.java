/*
 * Builds the recipients section of an attribute entity. Nested grupa_towarowa elements are added
 * to a reusable AtrybutAdresaci, and when the section ends a clone is set on the parent
 * AtrybutTowary. The scratch object is then cleared for the next entity.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutAdresaci;
import pl.peltero.transfer.imports.entities.AtrybutTowary;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class AtrybutAdresaciHandler implements INodeHandler {
    /**
     * This scratch object is reused for every recipients element, and the child handler holds it
     * from registration onward.
     */
    private final AtrybutAdresaci atrybutAdresaci = new AtrybutAdresaci();

    private final AtrybutTowary atrybutTowary;

    public AtrybutAdresaciHandler(AtrybutTowary _atrybutTowary) {
        atrybutTowary = _atrybutTowary;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // A clone is stored because the scratch object is cleared right after; without it, the
        // parent would keep an emptied object.
        atrybutTowary.setAtrybutAdresaci((AtrybutAdresaci) atrybutAdresaci.clone());
        atrybutAdresaci.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // The child handler gets this scratch object, so each product group it finishes lands in
        // this recipients section.
        handlers.register("grupa_towarowa", new AtrybutGrupaTowarowaHandler(atrybutAdresaci));
    }

    @Override
    public void onStart(Attributes atts) {
    }
}
