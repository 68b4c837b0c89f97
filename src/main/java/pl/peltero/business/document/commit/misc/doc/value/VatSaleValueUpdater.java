/*
 * Totals the footer items and uses the VAT sale total as both the header value and the settlement
 * value. Gross sale and net purchase are also stored.
 */
package pl.peltero.business.document.commit.misc.doc.value;

import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public class VatSaleValueUpdater implements IValueUpdater
{
    @Override
    public void calcValue(DocumentHeader header, DocumentFooter footer)
    {
        // The totals are boxed Double objects, so each addition unboxes the item value and boxes
        // the new sum.
        Double vatSaleValue = 0D;
        Double bruttoSprz = 0D;
        Double nettoZak = 0D;
        for (DocumentFooterItem item : footer.getFooterItems().values())
        {
            vatSaleValue += item.getVatSaleValue();
            nettoZak += item.getNettoZak();
            bruttoSprz += item.getGrossSaleValue();
        }
        // Worked example: items with VAT sale values 23 and 4.6 give a header value and a
        // settlement value of 27.6 each. An empty footer gives zero.
        header.setWartosc(vatSaleValue);
        header.setBruttoSprz(bruttoSprz);
        header.setNettoZak(nettoZak);
        header.setSettlementValue(vatSaleValue);
    }
}
