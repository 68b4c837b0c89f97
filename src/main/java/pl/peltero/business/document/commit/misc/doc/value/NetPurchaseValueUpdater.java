/*
 * Totals the footer items. Net purchase becomes the header value and gross purchase becomes the
 * settlement value.
 */
package pl.peltero.business.document.commit.misc.doc.value;

import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;

final class NetPurchaseValueUpdater implements IValueUpdater
{
    @Override
    public void calcValue(DocumentHeader header, DocumentFooter footer)
    {
        double bruttoSprz = 0;
        double nettoZak = 0;
        double bruttoZak = 0;
        for (DocumentFooterItem item : footer.getFooterItems().values())
        {
            nettoZak += item.getNettoZak();
            bruttoSprz += item.getGrossSaleValue();
            bruttoZak += item.getBruttoZak();
        }
        // Worked example: items with net purchase 80 and 20 and gross purchase 98.4 and 24.6 give
        // a header value of 100 and a settlement value of 123. Gross sale is still stored
        // separately.
        header.setWartosc(nettoZak);
        header.setBruttoSprz(bruttoSprz);
        header.setNettoZak(nettoZak);
        header.setSettlementValue(bruttoZak);
    }
}
