/*
 * When enabled, copies the adjusted purchase price of the product's last delivery line into every
 * purchase price field of each processed position. The flag set through
 * setUseLastSupplyPurchasePrice is false by default, so the action does nothing unless configured.
 * A product that has no last delivery stops the commit with an error.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.i18n.Messages;

/**
 * <p>
 * Działanie polegające na zastąpieniu ceny zakupu pozycji wartością pobraną z ostatniej dostawy.
 * </p>
 */
public final class SetPurchasePriceFromLastSupply implements IOnPosition {

    @Override
    public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
        // The flag is tested before the product is read, so a disabled action never fails on
        // products without deliveries.
        if (!useLastSupplyPurchasePrice) return;
        Product product = position.getProduct();
        if (product.getLastDeliveryItemId() == null) {
            throw new DocumentCommitError(Messages.tr("Brak ostatniej dostawy dla towaru o indeksie {0}", product.getArtIndex()));
        }

        // The last delivery line is loaded through the cached dataset as a DokPoz-typed position,
        // keyed by the product's last delivery item id.
        AbstractPosition lastSupply = cache.getAbstractPositionCache().getFilledAbstractPosition(AbstractPositionType.DokPoz, product.getLastDeliveryItemId());
        Double purchasePrice = lastSupply.getPoprCenaZak();
        // One value fills all four fields, with no currency conversion: a delivery at 12.50 leaves
        // the purchase, adjusted purchase, pre-discount and currency purchase prices all at 12.50.
        position.setCenaZak(purchasePrice);
        position.setPoprCenaZak(purchasePrice);
        position.setCenaPrzedRab(purchasePrice);
        position.setCenaZakWaluta(purchasePrice);
    }

    public void setUseLastSupplyPurchasePrice(Boolean enabled) {
        this.useLastSupplyPurchasePrice = enabled;
    }

    private Boolean useLastSupplyPurchasePrice = false;

}
