/*
 * Same as ReceiptInvoiceFooterUpdater, with updatePurchaseValues turned on.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

class ReceiptPurchaseFooterUpdater extends ReceiptInvoiceFooterUpdater
{
    @Override
    protected boolean updatePurchaseValues()
    {
        return true;
    }
}
