/*
 * Sale updater that computes gross from getCenaPrzedRab when it is present and answers true to
 * clearPurchaseValues.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

class ReceiptInvoiceFooterUpdater extends SaleStandardFooterUpdater
{
    @Override
    protected Double getSaleGrossValue(AbstractPosition position)
    {
        // Worked example: getIlosc 3, getCenaPrzedRab 10, getWartRabat 4 gives 26. A null
        // getCenaPrzedRab falls back to the inherited calculation.
        if (position.getCenaPrzedRab() != null)
            return position.getIlosc() * position.getCenaPrzedRab() - position.getWartRabat();

        return super.getSaleGrossValue(position);
    }

    @Override
    protected boolean clearPurchaseValues()
    {
        return true;
    }
}
