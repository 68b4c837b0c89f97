/*
 * Standard updater whose sale VAT rate comes from the position's product.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import pl.peltero.business.document.commit.entities.AbstractPosition;

final class RrInvoiceFooterUpdater extends StandardFooterUpdater
{
    @Override
    protected Integer getSaleVatRate(AbstractPosition position)
    {
        return position.getProduct().getVat();
    }
}
