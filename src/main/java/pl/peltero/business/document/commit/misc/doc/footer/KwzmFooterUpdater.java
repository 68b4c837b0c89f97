/*
 * Footer updater that works on the purchase side only: it answers true to clearSaleValues and
 * updatePurchaseValues and values each position by its price difference.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

final class KwzmFooterUpdater extends BaseFooterUpdater
{
    @Override
    protected Double getPurchaseNetValue(AbstractPosition position)
    {
        // Worked example: getIlosc 2, getCenaZak 10, getPoprCenaZak 7 gives 2 * (10 - 7) = 6.
        return position.getIlosc() * (position.getCenaZak() - position.getPoprCenaZak());
    }

    @Override
    protected Double getPurchaseGrossValue(AbstractPosition position)
    {
        // The gross value uses the same difference, taken on the gross purchase prices.
        return position.getIlosc() * (position.getCenaZakBrutto() - position.getPoprCenaZakBrutto());
    }

    @Override
    protected boolean clearSaleValues()
    {
        return true;
    }

    @Override
    protected boolean updatePurchaseValues()
    {
        return true;
    }
}
