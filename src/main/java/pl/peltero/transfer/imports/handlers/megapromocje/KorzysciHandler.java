/*
 * Container handler for a promotion's benefits element. It has no fields of its own and only
 * routes each nested "korzysc" element to a KorzyscHandler that appends to the promotion's benefit
 * list.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class KorzysciHandler implements INodeHandler {
    private final MegaPromocja promocja;

    public KorzysciHandler(final MegaPromocja promocja) {
        this.promocja = promocja;
    }

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
        // getKorzysci is read at registration, so the KorzyscHandler appends to whatever list the
        // promotion holds at that moment.
        handlers.register("korzysc", new KorzyscHandler(promocja.getKorzysci()));
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {}

    @Override
    public void onEnd() {}
}
