/*
 * Reads a single product element into a reusable bean through BeanSetter. On its end, it appends a
 * clone to the towaryList of the enclosing AtrybutTowar2 and clears the bean.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutTowar;
import pl.peltero.transfer.imports.entities.AtrybutTowar2;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class AtrybutTowarHandler implements INodeHandler {
    /**
     * One bean for all towar siblings, bound once to its field setters.
     */
    private final AtrybutTowar atrybutTowar = new AtrybutTowar();

    private final AtrybutTowar2 atrybutTowar2;

    public AtrybutTowarHandler(AtrybutTowar2 _atrybutTowar2) {
        atrybutTowar2 = _atrybutTowar2;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        // The setters write into this exact instance, which is why the instance is reused and
        // cleared instead of replaced.
        BeanSetter.registerAllFields(fields, atrybutTowar);
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // Without the clone, every list entry would point at one bean that is cleared after each
        // product.
        atrybutTowar2.towaryList.add((AtrybutTowar) atrybutTowar.clone());
        atrybutTowar.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
    }

    @Override
    public void onStart(Attributes atts) {
    }
}
