/*
 * Container handler with no fields and no start or end work. It only hands the Towar it was built
 * with to a PluHandler registered for plu child elements.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class KodyPluHandler implements INodeHandler {

    KodyPluHandler(Towar towar) {
        this.towar = towar;
    }

    private final Towar towar;

    public void onEnd() {
    }

    public void onStart(Attributes atts) {
    }

    public void registerFields(IFieldRegisterer fields) {
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers)
            throws Exception {
        handlers.register("plu", new PluHandler(towar));
    }
}
