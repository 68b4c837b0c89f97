/*
 * Standard updater that answers false to updatePurchaseValues.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

class SaleStandardFooterUpdater extends StandardFooterUpdater
{
    @Override
    protected boolean updatePurchaseValues()
    {
        return false;
    }
}
