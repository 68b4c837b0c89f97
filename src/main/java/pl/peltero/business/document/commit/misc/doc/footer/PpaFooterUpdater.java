/*
 * Footer updater that works on the sale side only, valuing each position by the change in its
 * getCenaDet price.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

final class PpaFooterUpdater extends BaseFooterUpdater
{
    @Override
    protected Double getSaleGrossValue(AbstractPosition position)
    {
        // Worked example: getIlosc 4, getCenaDet 12, getPoprCenaDet 9 gives 4 * 3 = 12.
        return position.getIlosc() * (position.getCenaDet() - position.getPoprCenaDet());
    }

    @Override
    protected boolean clearPurchaseValues()
    {
        return true;
    }

    @Override
    protected boolean updateSaleValues()
    {
        return true;
    }
}
