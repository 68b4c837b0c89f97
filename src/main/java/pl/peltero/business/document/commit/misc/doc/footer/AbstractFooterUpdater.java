/*
 * Runs a footer calculation as a fixed sequence of hooks supplied by subclasses: optionally reset
 * every footer item, pass each position in list order to updateFooter, then call finalizeFooter
 * once. calcFooter is final, so subclasses can change the hooks but not their order.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.towar.VatRates;
import pl.peltero.tools.Tools;

/**
 * Abstract {@link IFooterUpdater} implementation that provides three hook methods:
 * {@link #resetFooterItem(DocumentFooterItem)},
 * {@link #updateFooter(DocumentFooter, AbstractPosition, NetGrossHandling, int)}
 * and
 * {@link #finalizeFooter(DocumentFooter, NetGrossHandling)}.
 *
 */
abstract class AbstractFooterUpdater implements IFooterUpdater {
    @Override
    public final void calcFooter(DocumentFooter footer, List<AbstractPosition> positions, NetGrossHandling netGrossHandling, boolean withReset, int precision) {
        // Without a reset, the positions' amounts are added on top of whatever the footer items
        // already hold.
        if(withReset) {
            for (DocumentFooterItem f : footer.getFooterItems().values()) {
                resetFooterItem(f);
            }
        }

        for (AbstractPosition p : positions) {
            updateFooter(footer, p, netGrossHandling, precision);
        }

        finalizeFooter(footer, netGrossHandling);
    }

    protected abstract void updateFooter(DocumentFooter footer, AbstractPosition p, NetGrossHandling netGrossHandling, int precision);

    protected abstract void finalizeFooter(DocumentFooter footer, NetGrossHandling netGrossHandling);

    protected abstract void resetFooterItem(DocumentFooterItem footerItem);

    /**
     * Splits a gross sale total into VAT and net at two decimals, whatever precision was given to
     * calcFooter. Net is taken as gross minus VAT, so the two add back to the gross: gross 123.00
     * with VAT 23.00 gives net 100.00.
     */
    protected void calculateSaleValuesFromGross(DocumentFooterItem footerItem, Double grossSaleValue) {
        double netSaleValue = 0.0;
        double vatSaleValue = 0.0;
        vatSaleValue = VatRates.getInstance().get(footerItem.getVat()).getVatFromGross(grossSaleValue, 2);
        netSaleValue = Tools.round(grossSaleValue - vatSaleValue, 2);
        footerItem.setNetSaleValue(netSaleValue);
        footerItem.setVatSaleValue(vatSaleValue);
    }
}
