/*
 * Correction updater that computes sale gross from getCenaPrzedRab when a position has that price.
 * Otherwise it uses the values inherited from SaleCorrectionFooterUpdater. It also answers true to
 * clearPurchaseValues.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

class ReceiptInvoiceCorrectionFooterUpdater extends SaleCorrectionFooterUpdater
{
    @Override
    protected Double getSaleGrossValue(AbstractPosition position)
    {
        // Worked example: getCenaPrzedRab 20, getCenaDet 18, getPoprCenaDet 15 gives a difference
        // of 3 and a new price of 23. With getIlosc 2, getPoprIlosc -1 and getWartRabat 5, the
        // result is (2 - 1) * 23 - 5 = 18.
        if (position.getCenaPrzedRab() != null)
        {
            double priceDifference = position.getCenaDet() - position.getPoprCenaDet();
            double newBeforeDiscountPrice = position.getCenaPrzedRab() + priceDifference;
            return (position.getIlosc() + position.getPoprIlosc()) * newBeforeDiscountPrice -
                    position.getWartRabat();
        }

        return super.getSaleGrossValue(position);
    }

    @Override
    protected Double getCorrectedSaleGrossValue(AbstractPosition position)
    {
        // Here only getPoprIlosc is multiplied by the unchanged getCenaPrzedRab, and
        // getCorrectedDiscount is subtracted.
        if (position.getCenaPrzedRab() != null)
            return position.getPoprIlosc() * position.getCenaPrzedRab() - position.getCorrectedDiscount();

        return super.getCorrectedSaleGrossValue(position);
    }

    @Override
    protected boolean clearPurchaseValues()
    {
        return true;
    }
}
