/*
 * Correction updater that takes both the sale VAT rate and the corrected sale VAT rate from the
 * position's product.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

final class RrInvoiceCorrectionFooterUpdater extends CorrectionFooterUpdater
{
    @Override
    protected Integer getSaleVatRate(AbstractPosition position)
    {
        // Both methods return the same product rate, so the original and corrected rate always
        // match here.
        return position.getProduct().getVat();
    }

    @Override
    protected Integer getCorrectedSaleVatRate(AbstractPosition position)
    {
        return position.getProduct().getVat();
    }
}
