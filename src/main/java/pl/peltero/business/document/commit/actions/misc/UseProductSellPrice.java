/*
 * Overwrites each position's retail price and adjusted retail price with the current sell price of
 * its product from the cached dataset. The action is on by default; setCheckCondition(false) turns
 * it off.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;

public final class UseProductSellPrice implements IOnPosition {

    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
        if (checkCondition) {
            // The product is looked up by the position's product reference, so any price entered
            // on the document is replaced by the product record's price.
            Product product = cache.getProduct(position.getTowarRef());
            position.setCenaDet(product.getCenaSprzed());
            position.setPoprCenaDet(product.getCenaSprzed());
        }
    }

    public void setCheckCondition(Boolean checkCondition) {
        this.checkCondition = checkCondition;
    }

    private Boolean checkCondition = true;

}
