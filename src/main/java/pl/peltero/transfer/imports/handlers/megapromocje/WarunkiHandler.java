/*
 * Routes each nested "warunek" element of a promotion to a WarunekHandler that appends to the
 * promotion's condition list. The container itself has no fields and does nothing at start or end.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class WarunkiHandler implements INodeHandler {
    private final MegaPromocja promocja;

    public WarunkiHandler(final MegaPromocja promocja) {
        this.promocja = promocja;
    }

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
        // getWarunki is read at registration, so the new WarunekHandler appends to whatever list
        // the promotion holds at that moment.
        handlers.register("warunek", new WarunekHandler(promocja.getWarunki()));
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {}

    @Override
    public void onEnd() {}
}
