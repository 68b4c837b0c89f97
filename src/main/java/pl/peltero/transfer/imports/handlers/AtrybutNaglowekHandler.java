/*
 * Reads the header element of an attribute entity into a reusable bean through BeanSetter. On its
 * end, it sets a clone on the parent AtrybutTowary and clears the bean.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutNaglowek;
import pl.peltero.transfer.imports.entities.AtrybutTowary;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class AtrybutNaglowekHandler implements INodeHandler {
    /**
     * Reused for each header, and bound once to the field setters in registerFields.
     */
    private final AtrybutNaglowek atrybutNaglowek = new AtrybutNaglowek();

    private final AtrybutTowary atrybutTowary;

    public AtrybutNaglowekHandler(AtrybutTowary _atrybutTowary) {
        atrybutTowary = _atrybutTowary;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, atrybutNaglowek);
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // A clone goes to the parent because the bean is cleared on the next line and filled again
        // by the next entity's header.
        atrybutTowary.setAtrybutNaglowek((AtrybutNaglowek) atrybutNaglowek.clone());
        atrybutNaglowek.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {

    }

    @Override
    public void onStart(Attributes atts) {
    }
}
