/*
 * Implements the footer hooks by adding each position's amounts into footer items keyed by VAT
 * rate, then rounding and deriving the remaining amounts. Every switch defaults to off and every
 * amount getter to null, so a subclass turns on purchase or sale sums and supplies the amounts it
 * needs; a null amount leaves the total unchanged. Purchase handling is dispatched through three
 * maps from NetGrossHandling to method references, built once in the constructor. A position can
 * also post a corrected amount, with the opposite sign, to the item for its corrected VAT rate.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import static pl.peltero.tools.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.tools.Tools;

abstract class BaseFooterUpdater extends AbstractFooterUpdater {

    @Override
    protected void resetFooterItem(DocumentFooterItem footerItem) {
        // Turning on accumulation also clears those values on a reset run, so a recalculation does
        // not add onto previous totals.
        if(clearPurchaseValues() || updatePurchaseValues())
            footerItem.clearPurchaseValues();
        if(clearSaleValues() || updateSaleValues())
            footerItem.clearSaleValues();
    }

    @Override
    protected void updateFooter(DocumentFooter footer, AbstractPosition p, NetGrossHandling netGrossHandling, int precision) {
        if(!processPosition(p))
            return;

        // Only a stock change of exactly -1 subtracts; any other value, including 0, adds.
        int sign = p.getZmianaStanu().intValue() == -1 ? -1 : 1;
        updatePurchaseValues(footer, p, netGrossHandling, sign, precision);
        updateSaleValues(footer, p, sign, precision);
    }

    @Override
    protected void finalizeFooter(DocumentFooter footer, NetGrossHandling netGrossHandling) {
        // Rounding here is fixed at two decimals, independent of the precision passed to
        // calcFooter.
        int precision = 2;

        // Every item in the footer is finalized, including items that no position touched.
        for (DocumentFooterItem footerItem : footer.getFooterItems().values()) {
            if(updatePurchaseValues()) {
                IPurchaseValueFinalizer finalize = purchaseValueFinalizer.get(netGrossHandling);
                assertNotNull(finalize);
                finalize.finalize(footerItem, precision);
            }

            if(updateSaleValues())
                finalizeSale(footerItem, precision);
        }
    }

    /**
     * The amount getters return null by default, which makes the matching update a no-op.
     */
    protected Double getPurchaseNetValue(AbstractPosition p) {
        return null;
    }

    protected Double getPurchaseGrossValue(AbstractPosition p) {
        return null;
    }

    protected Double getSaleGrossValue(AbstractPosition p) {
        return null;
    }

    protected Double getCorrectedPurchaseNetValue(AbstractPosition p) { return null; }
    protected Double getCorrectedPurchaseGrossValue(AbstractPosition p) { return null; }
    protected Double getCorrectedSaleGrossValue(AbstractPosition p) { return null; }

    /**
     * Each update switch also decides whether the matching values are finalized, and whether they
     * are cleared on reset.
     */
    protected boolean updatePurchaseValues() {
        return false;
    }

    protected boolean updateSaleValues() {
        return false;
    }

    protected boolean clearPurchaseValues() {
        return false;
    }

    protected boolean clearSaleValues() {
        return false;
    }

    protected Integer getPurchaseVatRate(AbstractPosition p) {
        return p.getVat();
    }

    protected Integer getSaleVatRate(AbstractPosition p) {
        return p.getVat();
    }

    protected Integer getCorrectedPurchaseVatRate(AbstractPosition p) {
        return null;
    }

    protected Integer getCorrectedSaleVatRate(AbstractPosition p) {
        return null;
    }

    /**
     * Hook for skipping a position entirely; the default accepts every position.
     */
    protected boolean processPosition(AbstractPosition p)
    {
        return true;
    }

    /**
     * NO_VAT shares the net accumulation path with NET_TO_GROSS but has its own finalizer. A key
     * missing from a map fails the assertion at lookup.
     */
    private Map<NetGrossHandling, IPurchaseValueUpdater> purchaseValueUpdaters = new HashMap<>();
    private Map<NetGrossHandling, IPurchaseValueUpdater> correctedPurchaseValueUpdaters = new HashMap<>();
    private Map<NetGrossHandling, IPurchaseValueFinalizer> purchaseValueFinalizer = new HashMap<>();

    /**
     * Field initializers run before this body, so the maps already exist when they are filled
     * here.
     */
    BaseFooterUpdater() {
        purchaseValueUpdaters.put(NetGrossHandling.NET_TO_GROSS, this::updateBaseNet);
        purchaseValueUpdaters.put(NetGrossHandling.GROSS_TO_NET, this::updateBaseGross);
        purchaseValueUpdaters.put(NetGrossHandling.NO_VAT, this::updateBaseNet);

        correctedPurchaseValueUpdaters.put(NetGrossHandling.NET_TO_GROSS, this::updateCorrectedNet);
        correctedPurchaseValueUpdaters.put(NetGrossHandling.GROSS_TO_NET, this::updateCorrectedGross);
        correctedPurchaseValueUpdaters.put(NetGrossHandling.NO_VAT, this::updateCorrectedNet);

        purchaseValueFinalizer.put(NetGrossHandling.NET_TO_GROSS, this::finalizeNetToGross);
        purchaseValueFinalizer.put(NetGrossHandling.GROSS_TO_NET, this::finalizeGrossToNet);
        purchaseValueFinalizer.put(NetGrossHandling.NO_VAT, this::finalizeNoVat);
    }

    private void updatePurchaseValues(DocumentFooter footer, AbstractPosition p, NetGrossHandling netGrossHandling, int sign, int precision) {
        if(!updatePurchaseValues())
            return;

        // Every VAT rate a position uses must already have an item in the footer; a missing item
        // fails the assertion rather than being created.
        Integer vatRate = getPurchaseVatRate(p);
        DocumentFooterItem footerItem = footer.getItem(vatRate);
        assertNotNull(footerItem);

        IPurchaseValueUpdater updater = purchaseValueUpdaters.get(netGrossHandling);
        assertNotNull(updater);
        updater.update(footerItem, p, sign, precision);

        // The corrected amount is posted with the opposite sign. Under NET_TO_GROSS, a position
        // with sign 1 adds its base net and subtracts its corrected net, possibly in the item of a
        // different rate.
        vatRate = getCorrectedPurchaseVatRate(p);

        if(vatRate == null)
            return;

        footerItem = footer.getItem(vatRate);
        assertNotNull(footerItem);
        updater = correctedPurchaseValueUpdaters.get(netGrossHandling);
        assertNotNull(updater);
        updater.update(footerItem, p, -sign, precision);
    }

    private void updateSaleValues(DocumentFooter footer, AbstractPosition p, int sign, int precision) {
        if(!updateSaleValues())
            return;

        DocumentFooterItem footerItem = footer.getItem(getSaleVatRate(p));
        assertNotNull(footerItem);
        updateBaseSaleGross(footerItem, p, sign, precision);

        Integer vatRate = getCorrectedSaleVatRate(p);
        if(vatRate == null)
            return;

        footerItem = footer.getItem(vatRate);
        assertNotNull(footerItem);
        updateCorrectedSaleGross(footerItem, p, -sign, precision);
    }

    /**
     * Each contribution is rounded before it is added, while the running total stays unrounded
     * until finalization: a total of 10.00 with value 3.456, sign -1 and precision 2 becomes 10.00
     * - 3.46 = 6.54.
     */
    private static void updateValue(Supplier<Double> getter, Consumer<Double> setter, Double value, int sign, int precision) {
        double currentValue = getter.get();
        currentValue += sign * Tools.round(value, precision);
        setter.accept(currentValue);
    }

    private static void updateNet(DocumentFooterItem footerItem, Double value, int sign, int precision) {
        if(value == null)
            return;

        updateValue(footerItem::getNettoZak, footerItem::setNettoZak, value, sign, precision);
    }

    private void updateBaseNet(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
        updateNet(footerItem, getPurchaseNetValue(p), sign, precision);
    }

    private void updateCorrectedNet(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
        updateNet(footerItem, getCorrectedPurchaseNetValue(p), sign, precision);
    }

    private static void updateGross(DocumentFooterItem footerItem, Double value, int sign, int precision) {
        if(value == null)
            return;
        updateValue(footerItem::getBruttoZak, footerItem::setBruttoZak, value, sign, precision);
    }

    private void updateBaseGross(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
        updateGross(footerItem, getPurchaseGrossValue(p), sign, precision);
    }

    private void updateCorrectedGross(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
        updateGross(footerItem, getCorrectedPurchaseGrossValue(p), sign, precision);
    }

    /**
     * The rounded net is taken as the source; VAT and gross are recomputed from it, replacing any
     * gross accumulated earlier.
     */
    private void finalizeNetToGross(DocumentFooterItem footerItem, int precision) {
        VatRate vatRate = VatRates.getInstance().get(footerItem.getVat());
        double nettoZak = Tools.round(footerItem.getNettoZak(), precision);
        footerItem.setNettoZak(nettoZak);
        footerItem.setVatZak(vatRate.getVatFromNet(nettoZak, precision));
        footerItem.setBruttoZak(vatRate.getGrossFromNet(nettoZak, precision));
    }

    /**
     * The reverse of the net case: the rounded gross is the source, and net and VAT are derived
     * from it.
     */
    private void finalizeGrossToNet(DocumentFooterItem footerItem, int precision) {
        VatRate vatRate = VatRates.getInstance().get(footerItem.getVat());
        double bruttoZak = Tools.round(footerItem.getBruttoZak(), precision);
        footerItem.setNettoZak(vatRate.getNetFromGross(bruttoZak, precision));
        footerItem.setVatZak(vatRate.getVatFromGross(bruttoZak, precision));
        footerItem.setBruttoZak(bruttoZak);
    }

    /**
     * Gross is set equal to the rounded net, and the VAT value is left as the item holds it.
     */
    private void finalizeNoVat(DocumentFooterItem footerItem, int precision) {
        double nettoZak = Tools.round(footerItem.getNettoZak(), precision);
        footerItem.setNettoZak(nettoZak);
        footerItem.setBruttoZak(nettoZak);
    }

    private static void updateSaleGross(DocumentFooterItem footerItem, Double value, int sign, int precision) {
        if(value == null)
            return;

        updateValue(footerItem::getGrossSaleValue, footerItem::setGrossSaleValue, value, sign, precision);
    }

    private void updateBaseSaleGross(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
        updateSaleGross(footerItem, getSaleGrossValue(p), sign, precision);
    }

    private void updateCorrectedSaleGross(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision) {
         updateSaleGross(footerItem, getCorrectedSaleGrossValue(p), sign, precision);
    }

    /**
     * Only the gross sale total is accumulated; net and VAT are derived from it after rounding.
     */
    private void finalizeSale(DocumentFooterItem footerItem, int precision) {
        double grossSaleValue = footerItem.getGrossSaleValue();
        grossSaleValue = Tools.round(grossSaleValue, precision);
        footerItem.setGrossSaleValue(grossSaleValue);
        calculateSaleValuesFromGross(footerItem, grossSaleValue);
    }

    /**
     * Signature shared by the base and corrected update methods, so that both can be stored in the
     * maps by NetGrossHandling.
     */
    private interface IPurchaseValueUpdater {
        void update(DocumentFooterItem footerItem, AbstractPosition p, int sign, int precision);
    }

    private interface IPurchaseValueFinalizer {
        void finalize(DocumentFooterItem footerItem, int precision);
    }
}
