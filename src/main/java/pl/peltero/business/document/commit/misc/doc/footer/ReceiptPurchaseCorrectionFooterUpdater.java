/*
 * Same sale correction values as ReceiptInvoiceCorrectionFooterUpdater, with updatePurchaseValues
 * turned on.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

class ReceiptPurchaseCorrectionFooterUpdater extends ReceiptInvoiceCorrectionFooterUpdater
{
    @Override
    protected boolean updatePurchaseValues()
    {
        return true;
    }
}
