/*
 * Runs the shared purchase price validation on each position passed to the position hook, unless
 * checking has been switched off through setCheckCondition.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.PurchasePriceValidator;

public final class CheckPurchasePrice implements IOnPosition {
    public CheckPurchasePrice() {}
    
    public void setCheckCondition(Boolean condition) {
        this.checkCondition = condition;
    }
    
    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset dataset,
            AbstractPosition position, boolean originalPosition) {
        // checkCondition defaults to true. Only an explicit false from the setter skips
        // validation.
        if (!checkCondition) {
            return;
        }
        
        purchasePriceValidator.validate(context, position);
    }
    
    /**
     * Each instance owns its validator, and each call delegates to it.
     */
    private PurchasePriceValidator purchasePriceValidator = new PurchasePriceValidator();
    private Boolean checkCondition = true;
}
