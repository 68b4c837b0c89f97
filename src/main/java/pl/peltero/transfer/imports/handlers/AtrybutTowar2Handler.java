/*
 * Collects the products under one attribute value. Nested towar elements go into a reusable
 * AtrybutTowar2, and on its end a clone is appended to the value's towaryList, then the scratch
 * object is cleared.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutTowar2;
import pl.peltero.transfer.imports.entities.AtrybutWartosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class AtrybutTowar2Handler implements INodeHandler {
    /**
     * No fields are registered for this object, so it is filled only by the towar child handler.
     */
    private final AtrybutTowar2 atrybutTowar2 = new AtrybutTowar2();

    private final AtrybutWartosc atrybutWartosc;

    public AtrybutTowar2Handler(AtrybutWartosc _atrybutWartosc) {
        atrybutWartosc = _atrybutWartosc;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // Cloning keeps each product group in the list apart from the scratch object that is
        // cleared and reused next.
        atrybutWartosc.towaryList.add((AtrybutTowar2) atrybutTowar2.clone());
        atrybutTowar2.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // The child handler is given this scratch object, so each finished towar is added to its
        // own towaryList.
        handlers.register("towar", new AtrybutTowarHandler(atrybutTowar2));
    }

    @Override
    public void onStart(Attributes atts) {
    }
}
