/*
 * For each original position, compares the position's VAT rate with its product's VAT rate. When
 * they differ, it sets the PURCHASE_VAT_RATE_NOT_EQUALS_SALE_VAT_RATE position info to "tak";
 * equal rates leave the info untouched.
 */
package pl.peltero.business.document.commit.actions.main;

import java.util.Objects;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

public final class SetVatRateDifferenceMarker implements IOnPosition {
    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
        if (!originalPosition) {
            return;
        }

        // With Objects.equals, two null rates count as equal, while a null on only one side counts
        // as different.
        if (!Objects.equals(position.getVat(), position.getProduct().getVat())) {
            position.getPositionInfoCollection().getPositionInfo(DocumentPositionInfoTypes.PURCHASE_VAT_RATE_NOT_EQUALS_SALE_VAT_RATE).setValue("tak");
        }
    }
}
