package pl.peltero.business.document.commit.actions.summary;

import pl.peltero.business.document.SummaryCalcType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.misc.doc.footer.FooterUpdaters;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;
import pl.peltero.business.document.commit.misc.doc.value.IValueUpdater;
import pl.peltero.business.document.commit.misc.doc.value.ValueUpdaters;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;

/**
 * Przeliczenie sum dla dokumentu, tak aby ustawić właściwe wartości w nagłówku.
 * <p/>
 * Klasy wykorzystywane do kalkulacji to footer updaters i value updaters.
 * 
 */
public final class CalculateSummary implements IOnEnd {

    /**
     * Number of decimal places passed to the footer updater. The default is 2, and it can be
     * overridden through setPrecision.
     */
    private Integer precision = 2;

    /**
     * When true, the Standard footer calculation is used whatever the type definition says. The
     * value updater still comes from the definition.
     */
    private Boolean forceStandardSummaryCalc = false;


    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get(cache.getDocumentHeader().getType());

        // Only the footer calculation type can be forced. NetGrossHandling below still follows the
        // definition and header.
        SummaryCalcType summaryCalcType = (forceStandardSummaryCalc) ? SummaryCalcType.Standard : def.getSummaryCalcType();
        IFooterUpdater footerUpdater = FooterUpdaters.getInstance().get(summaryCalcType);

        IValueUpdater valueUpdater = ValueUpdaters.getInstance().get(def.getValueCalcType());

        // jak obsłużyć wartości netto i brutto?
        IFooterUpdater.NetGrossHandling netGrossHandling = null;
        // A gross type always gives NO_VAT and ignores getDokNetto. Otherwise the net flag is read
        // from this document's own header, unlike a correction, which reads it from the corrected
        // document.
        if (def.getBrutto())
            // dokument brutto - bez liczenia wartości VAT
            netGrossHandling = IFooterUpdater.NetGrossHandling.NO_VAT;
        else if (cache.getDocumentHeader().getDokNetto())
            // dokument netto - brutto liczone z netto
            netGrossHandling = IFooterUpdater.NetGrossHandling.NET_TO_GROSS;
        else
            // w przeciwnym razie netto liczone z brutto
            netGrossHandling = IFooterUpdater.NetGrossHandling.GROSS_TO_NET;

        // przelicz
        footerUpdater.calcFooter(cache.getDocumentFooter(),
                                 cache.getResultantDocumentPositions(),
                                 netGrossHandling,
                                 true,
                                 // liczba miejsc po przecinku
                                 precision);

        // przelicz sumy
        valueUpdater.calcValue(cache.getDocumentHeader(), cache.getDocumentFooter());
    }


    public void setPrecision(Integer precision) {
        this.precision = precision;
    }


    public void setForceStandardSummaryCalc(Boolean forceStandardSummaryCalc) {
        this.forceStandardSummaryCalc = forceStandardSummaryCalc;
    }
}
