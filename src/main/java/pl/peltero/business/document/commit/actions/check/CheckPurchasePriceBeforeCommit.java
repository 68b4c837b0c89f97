/*
 * Validates purchase prices during the check phase by running PurchasePriceValidator over every
 * original position in one pass, unless setCheckCondition turned checking off.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.PurchasePriceValidator;

public final class CheckPurchasePriceBeforeCommit implements IOnCheck {
    public CheckPurchasePriceBeforeCommit() {}
    
    public void setCheckCondition(Boolean condition) {
        this.checkCondition = condition;
    }
    
    @Override
    public void onCheck(DocumentCommitContext context, ICachedDataset dataset, CheckInfo checkInfo) {
        if (!checkCondition) {
            return;
        }

        // Only the original positions are checked here, not the resultant ones that
        // CheckPurchaseConditon walks. Anything validate throws leaves the loop at that position.
        for (AbstractPosition position : dataset.getOriginalDocumentPositions()) {
            check(context, position);
        }
    }
    
    /**
     * Separate only as a per-position step, with no logic of its own beyond delegating to the
     * validator.
     */
    private void check(DocumentCommitContext context, AbstractPosition position) {
        purchasePriceValidator.validate(context, position);
    }
    
    private PurchasePriceValidator purchasePriceValidator = new PurchasePriceValidator();
    private Boolean checkCondition = true;
}
