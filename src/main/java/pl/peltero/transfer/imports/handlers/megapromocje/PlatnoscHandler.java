/*
 * Fills a payment object supplied by WarunekHandler from the element's fields, and on end checks
 * that a GUID was read. It creates nothing itself. The caller owns the Platnosc, decides whether
 * to keep it and clears it.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import org.xml.sax.Attributes;

import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.entities.megapromocje.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PlatnoscHandler implements INodeHandler {
    private final Platnosc platnosc;

    public PlatnoscHandler(final Platnosc platnosc) {
        this.platnosc = platnosc;
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, platnosc);
    }

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) {}

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void onEnd() {
        // WarunekHandler makes the matching check on its side: it attaches the payment only when
        // getGuid is non-null.
        Assert.assertNotNull(platnosc.getGuid(), "Nieustawiony GUID p\u0142atno\u015bci.");
    }
}
