/*
 * Reads one product group element into a reusable bean through BeanSetter, and on its end appends
 * a clone to the recipients list it was given.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutAdresaci;
import pl.peltero.transfer.imports.entities.AtrybutGrupaTowarowa;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class AtrybutGrupaTowarowaHandler implements INodeHandler {
    /**
     * One bean is reused for every grupa_towarowa sibling, filled field by field through the
     * setters registered below.
     */
    private final AtrybutGrupaTowarowa atrybutGrupaTowarowa = new AtrybutGrupaTowarowa();

    private final AtrybutAdresaci atrybutAdresaci;

    public AtrybutGrupaTowarowaHandler(AtrybutAdresaci _atrybutAdresaci) {
        atrybutAdresaci = _atrybutAdresaci;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        // BeanSetter binds the bean's fields to the element's children, so the bean has to be the
        // same instance for the handler's whole life.
        BeanSetter.registerAllFields(fields, atrybutGrupaTowarowa);
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // A clone is appended so that the entries stay distinct; without it, every list entry
        // would be this one object, cleared after each group.
        atrybutAdresaci.grupa_towarowaList.add((AtrybutGrupaTowarowa) atrybutGrupaTowarowa.clone());
        atrybutGrupaTowarowa.clear();

    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {

    }

    @Override
    public void onStart(Attributes atts) {

    }
}
