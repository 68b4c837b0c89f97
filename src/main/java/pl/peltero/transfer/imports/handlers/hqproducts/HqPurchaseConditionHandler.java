package pl.peltero.transfer.imports.handlers.hqproducts;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.hqproducts.HqPurchaseCondition;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Fills a purchase condition object that its owner passes in, using plain field binding only. It
 * registers no child handlers, and its lifecycle callbacks do nothing. Because of this, every
 * value stays in the object it was given. Resetting that object between entities is left to
 * whoever owns it.
 */
public class HqPurchaseConditionHandler implements INodeHandler {
    private HqPurchaseCondition purchaseCondition;

    /**
     * Keeps the caller's reference, so field values land directly in the owning product's
     * condition.
     */
    public HqPurchaseConditionHandler(HqPurchaseCondition purchaseCondition) {
        this.purchaseCondition = purchaseCondition;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, purchaseCondition);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
        // nothing
    }

    @Override
    public void onStart(Attributes atts) {
        // nothing
    }

    @Override
    public void onEnd() {
        // nothing
    }
}
