/*
 * Container for a condition's products. It has no fields and routes each nested "towar" element to
 * a TowarHandler that appends to the Warunek's product list.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class TowaryHandler implements INodeHandler {
    private final Warunek warunek;

    public TowaryHandler(final Warunek warunek) {
        this.warunek = warunek;
    }

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// This is the reused Warunek from WarunekHandler, so products land on it before that
		// handler clones it on end.
		handlers.register("towar", new TowarHandler(warunek.getTowary()));
	}

    @Override
    public void onStart(final Attributes atts) {}

	@Override
	public void registerFields(IFieldRegisterer fields) {}

	@Override
	public void onEnd() {}
}
