package pl.peltero.business.document.commit.actions.summary;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.commit.misc.doc.footer.FooterUpdaters;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;
import pl.peltero.business.document.commit.misc.doc.value.IValueUpdater;
import pl.peltero.business.document.commit.misc.doc.value.ValueUpdaters;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.tools.Assert;

/**
 * Przelicza sumy korekty bazując na dokumencie korygowanym (za pomocą DocumentHeaderChooser).
 * 
 */
public final class CalculateCorrectionSummary implements IOnEnd {

    /**
     * Passed unchanged to DocumentHeaderChooser.choose and set from configuration through
     * setLookupBy.
     */
    private String lookupBy;


    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {

        DocumentHeader header = cache.getDocumentHeader();
        // The corrected document is searched only among the cached headers. If it is not found,
        // the assertion below fails the commit.
        DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());

        // wyszukaj dokument korygowany według ustawienia lookupBy
        DocumentHeader sourceHeader = documentHeaderChooser.choose(header, lookupBy);
        // jeśli nie udało się znaleźć, to błąd krytyczny
        Assert.assertNotNull(sourceHeader, "Brak wskazania na dokument korygowany.");

        // klasy updaterów wynikają z definicji typu dokumentu
        DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get(cache.getDocumentHeader().getType());

        // Both updaters come from the correction's own type definition, not from the corrected
        // document's.
        IFooterUpdater footerUpdater = FooterUpdaters.getInstance().get(def.getSummaryCalcType());

        // calcValue runs after calcFooter because it takes the freshly recomputed footer.
        // Precision is fixed at 2 decimals here, while CalculateSummary makes it configurable.
        IValueUpdater valueUpdater = ValueUpdaters.getInstance().get(def.getValueCalcType());

        // jak obsłużyć wartości netto i brutto?
        IFooterUpdater.NetGrossHandling netGrossHandling = null;
        // A gross type always gives NO_VAT. Otherwise the net flag is taken from the corrected
        // document, not from the correction's own header.
        if (def.getBrutto())
            // dokument brutto - bez liczenia wartości VAT
            netGrossHandling = IFooterUpdater.NetGrossHandling.NO_VAT;
        else if (sourceHeader.getDokNetto())
            // dokument korygowany netto - brutto liczone z netto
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
                                 2);

        // przelicz sumy
        valueUpdater.calcValue(cache.getDocumentHeader(), cache.getDocumentFooter());

    }


    public void setLookupBy(String lookupBy) {
        this.lookupBy = lookupBy;
    }

}
