/*
 * Correction updater that answers false to updatePurchaseValues.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

class SaleCorrectionFooterUpdater extends CorrectionFooterUpdater
{
    @Override
    protected boolean updatePurchaseValues()
    {
        return false;
    }
}
