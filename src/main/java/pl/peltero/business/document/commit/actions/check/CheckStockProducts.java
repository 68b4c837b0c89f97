/*
 * Per-position check that a position which changes stock refers to a product with stock management
 * enabled, and otherwise fails the commit critically.
 */
package pl.peltero.business.document.commit.actions.check;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;

public final class CheckStockProducts implements IOnPosition {
    
    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset dataset,
            AbstractPosition position, boolean originalPosition) {
        // A zero flag means the position does not move stock, so any product is accepted.
        if (position.getZmianaStanu() == 0) {
            return;
        }

        final Product product = dataset.getProduct(position.getTowarRef());
        // Any non-zero flag, of either sign, on a product without stock management stops the
        // commit.
        if (!product.getStockManagement()) {
            throw new DocumentCommitCriticalError(
                "Księgowanie dokumentu z towarem nieobsługującym stanów nie jest możliwe."
            );
        }
    }
    
}
