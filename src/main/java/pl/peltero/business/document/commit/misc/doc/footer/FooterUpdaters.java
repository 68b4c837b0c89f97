/*
 * Maps each SummaryCalcType to one shared footer updater and hands it out by type. The single
 * instance is built lazily in getInstance(), and the constructor fills the map with one updater
 * object per listed type. close() clears that instance, so the next getInstance() builds a new map
 * with fresh updater objects. Callers obtain the instance first and then call get() with the
 * document's calculation type.
 */
package pl.peltero.business.document.commit.misc.doc.footer;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.SummaryCalcType;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.tools.Assert;

public final class FooterUpdaters extends ConnectionDependentSingleton
{
    /**
     * Stays null until the first getInstance() call and again after close().
     */
    private static FooterUpdaters instance = null;

    private final Map<SummaryCalcType, IFooterUpdater> updaters = new HashMap<SummaryCalcType, IFooterUpdater>();

    /**
     * Each listed type gets its own updater object, created once per instance and reused for every
     * later lookup of that type.
     */
    private FooterUpdaters()
    {
        updaters.put(SummaryCalcType.Standard, new StandardFooterUpdater());
        updaters.put(SummaryCalcType.Correction, new CorrectionFooterUpdater());
        updaters.put(SummaryCalcType.Kwzm, new KwzmFooterUpdater());
        updaters.put(SummaryCalcType.Ppa, new PpaFooterUpdater());
        updaters.put(SummaryCalcType.Sale, new SaleStandardFooterUpdater());
        updaters.put(SummaryCalcType.SaleCorrection, new SaleCorrectionFooterUpdater());
        updaters.put(SummaryCalcType.Rr, new RrInvoiceFooterUpdater());
        updaters.put(SummaryCalcType.RrCorrection, new RrInvoiceCorrectionFooterUpdater());
        updaters.put(SummaryCalcType.ReceiptInvoice, new ReceiptInvoiceFooterUpdater());
        updaters.put(SummaryCalcType.ReceiptInvoiceCorrection, new ReceiptInvoiceCorrectionFooterUpdater());
        updaters.put(SummaryCalcType.ReceiptPurchase, new ReceiptPurchaseFooterUpdater());
        updaters.put(SummaryCalcType.ReceiptPurchaseCorrection, new ReceiptPurchaseCorrectionFooterUpdater());
    }

    /**
     * The instance is created on the first call and the same object is returned until close()
     * resets it.
     */
    public static FooterUpdaters getInstance()
    {
        if (instance == null)
            instance = new FooterUpdaters();
        return instance;
    }

    /**
     * Dropping the static reference is all this does, so the updaters built in the constructor are
     * not reused after it.
     */
    @Override
    protected void close()
    {
        instance = null;
    }

    /**
     * A type with no entry makes HashMap.get return null, and that null is what
     * Assert.assertNotNull is given before the updater is returned.
     */
    public IFooterUpdater get(SummaryCalcType summaryCalcType)
    {
        IFooterUpdater updater = updaters.get(summaryCalcType);
        Assert.assertNotNull(updater);
        return updater;
    }
}
