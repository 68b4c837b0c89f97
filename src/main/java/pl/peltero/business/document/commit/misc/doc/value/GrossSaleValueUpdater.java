/*
 * Totals the footer items and writes gross sale as the header value, with the settlement value set
 * to its negation. Net purchase is also totalled.
 */
package pl.peltero.business.document.commit.misc.doc.value;

import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;

class GrossSaleValueUpdater implements IValueUpdater
{
    @Override
    public void calcValue(DocumentHeader header, DocumentFooter footer)
    {
        double bruttoSprz = 0;
        double nettoZak = 0;
        for (DocumentFooterItem item : footer.getFooterItems().values())
        {
            nettoZak += item.getNettoZak();
            bruttoSprz += item.getGrossSaleValue();
        }
        // Worked example: items with gross sale values 100 and 50 give a header value of 150 and a
        // settlement value of -150. An empty footer gives zeros.
        header.setWartosc(bruttoSprz);
        header.setBruttoSprz(bruttoSprz);
        header.setNettoZak(nettoZak);
        header.setSettlementValue(-bruttoSprz);
    }
}
