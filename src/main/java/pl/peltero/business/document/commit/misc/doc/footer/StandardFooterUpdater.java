/*
 * Base of the plain and sale updaters: each value is getIlosc times one unit price, and both sale
 * and purchase updating are on.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

class StandardFooterUpdater extends BaseFooterUpdater
{
    @Override
    protected Double getSaleGrossValue(AbstractPosition position)
    {
        // Worked example: getIlosc 5, getCenaDet 2.5 gives 12.5. Subclasses keep this unless they
        // override it.
        return position.getIlosc() * position.getCenaDet();
    }

    @Override
    protected Double getPurchaseNetValue(AbstractPosition position)
    {
        return position.getIlosc() * position.getCenaZak();
    }

    @Override
    protected Double getPurchaseGrossValue(AbstractPosition position)
    {
        return position.getIlosc() * position.getCenaZakBrutto();
    }

    @Override
    protected boolean updateSaleValues()
    {
        return true;
    }

    @Override
    protected boolean updatePurchaseValues()
    {
        return true;
    }
}
