/*
 * Assembles a new document in the commit cache. createHeader fills header defaults and builds an
 * empty footer. createPosition numbers each position and fills its missing VAT, unit, price and
 * popr fields. create computes footer totals and the header value with updaters chosen by the
 * document type definition, writes header, positions and footer to the cache, and queues the
 * document for post-commit processing. assignDocument attaches to a cached document instead, so
 * new positions continue its numbering. Calls must run in this order: createHeader or
 * assignDocument, then createPosition, then create.
 */
package pl.peltero.business.document.commit.misc.doc;

import static pl.peltero.tools.Assert.assertNotNull;
import static pl.peltero.tools.Assert.assertNull;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.PostCommitDocumentQueueManager;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentFooterItem;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.doc.footer.FooterUpdaters;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater;
import pl.peltero.business.document.commit.misc.doc.footer.IFooterUpdater.NetGrossHandling;
import pl.peltero.business.document.commit.misc.doc.value.IValueUpdater;
import pl.peltero.business.document.commit.misc.doc.value.ValueUpdaters;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.business.firma.Locations;
import pl.peltero.business.towar.VatRates;
import pl.peltero.tools.GuidGenerator;
import pl.peltero.tools.StringTools;

/**
 * Builds a document header, its positions and footer, and stores them in the cached dataset
 * when {@link #create()} is called.
 */
public final class DocumentCreator {
    private  final static Logger log = LoggerFactory.getLogger(DocumentCreator.class);

    private final DocumentCommitContext context;
    private final ICachedDataset cache;
    private DocumentHeader header;
    private List<AbstractPosition> positions;
    private DocumentFooter footer;
    /**
     * Number of positions the document already had. It is added to the list size to number new
     * positions, and is zero for a header made by createHeader.
     */
    private int initialPositionCount;
    /**
     * Set only at the very end of create(), after everything is written to the cache and queued;
     * reset() clears it.
     */
    private boolean created;

    public DocumentCreator(DocumentCommitContext context, ICachedDataset cache) {
        this.context = context;
        this.cache = cache;
        reset();
    }

    /**
     * Drops the header, footer and collected positions so the instance can build another document.
     * The constructor calls it, so a fresh creator starts with an empty position list rather than
     * null.
     */
    public void reset() {
        this.header = null;
        this.positions = new LinkedList<AbstractPosition>();
        this.footer = null;
        this.initialPositionCount = 0;
        this.created = false;
    }

    /**
     * Must run before createPosition and create. It sets the numbering base to zero and builds the
     * footer, which create() dereferences. The footer is asked to fill in VAT rates only when the
     * type definition names a summary calculation type.
     */
    public void createHeader(DocumentHeader header) {
        assertNotNull(header.getType());
        this.header = header;
        this.initialPositionCount = 0;
        fillHeader(header);

        DocumentTypeDefinition def  = DocumentTypeDefinitions.getInstance().get(header.getType());
        boolean fillWithVatRates = def.getSummaryCalcType() != null;
        footer = new DocumentFooter(fillWithVatRates);
    }

    /**
     * The position is added before it is filled, so fillPosition counts it in the list size: with
     * no earlier positions and a base of zero, the first position gets Lp 1.
     */
    public void createPosition(AbstractPosition p) {
        positions.add(p);
        fillPosition(p);
    }
 
    /**
     * Date, commit path "0", the gross flag and the GUID are filled only when absent. Booking
     * time, status, issuing user and location must arrive unset and are always assigned here, so
     * any preset value fails its assertion.
     */
    private void fillHeader(DocumentHeader h) {
        assertNotNull(h.getType());
        DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get(h.getType());

        if(h.getDataDok() == null)
            h.setDataDok(context.getCommitDate());
        
        assertNull(h.getCzasKsieg());
        h.setCzasKsieg(null);
        
        assertNull(h.getStatusKsieg());
        h.setStatusKsieg(CommitStatus.Uncommitted.status());
        
        if(h.getCommitPath() == null)
            h.setCommitPath("0");
        
        if(h.getDokBrutto() == null)
            h.setDokBrutto(false);
        
        assertNull(h.getWystawilRef());
        h.setWystawilRef(context.getUserRef()); 
        
        assertNull(h.getLokalizacjaRef());
        // The type definition decides whether the document goes to the main location or to the
        // location from the commit context.
        if(def.isMainLocation())
            h.setLokalizacjaRef(Locations.getMainLocationId());
        else
            h.setLokalizacjaRef(context.getLocationRef());
        
        // Types with explicit numbers need the caller to supply one. For all other types the
        // caller must leave it empty, and the configured mask for the type is stored in its place;
        // if no mask is configured, the assertion fails with this message.
        if(def.isExplicitNumber())
            assertNotNull(h.getNumer());
        else
        {
            assertNull(h.getNumer());
            final String mask = context.getConfig().getDocumentNumberMask(h.getType());
            assertNotNull(mask, "Brak maski dokumentu typu " + h.getType() + ".");
            h.setNumer(mask);
        }
        
        // The GUID is generated only when it is null or empty, so a GUID supplied by the caller is
        // kept.
        if(StringTools.isNullOrEmpty(h.getGuid()))
        {
        	h.setGuid(GuidGenerator.generate());
        	log.debug(String.format("Generating GUID ('%s') for document with ID %d", h.getGuid(), h.getDokRef()));
        }
    }

    /**
     * Requires a product, a stock change, a quantity and an unset Lp. VAT and sale unit fall back
     * to the cached product, and each popr field falls back to its original value.
     */
    private void fillPosition(AbstractPosition p) {
        assertNotNull(p.getTowarRef());
        assertNotNull(p.getZmianaStanu());
        assertNotNull(p.getIlosc());

        assertNull(p.getLp());
        p.setLp(initialPositionCount + positions.size());

        if(p.getVat() == null)
            p.setVat(cache.getProduct(p.getTowarRef()).getVat());

        if(p.getJmSprz() == null)
            p.setJmSprz(cache.getProduct(p.getTowarRef()).getJmSprz());

        // Gross purchase price is derived, unrounded, only when a net price exists and no gross
        // was given: net 10.00 at a rate of 0.23 gives 12.30. This step must come before the popr
        // copies below, which read it.
        if (p.getCenaZak() != null && p.getCenaZakBrutto() == null) {
            p.setCenaZakBrutto(p.getCenaZak() * (1.0 + VatRates.getInstance().get(p.getVat()).doubleValue()));
        }

        if (p.getPoprIlosc() == null)
            p.setPoprIlosc(p.getIlosc());

        if (p.getPoprVat() == null) {
            p.setPoprVat(p.getVat());
        }
        
        if (p.getPoprCenaDet() == null) {
            p.setPoprCenaDet(p.getCenaDet());
        }
        
        if (p.getPoprCenaZak() == null) {
            p.setPoprCenaZak(p.getCenaZak());
        }
        
        if (p.getPoprCenaZakBrutto() == null) {
            p.setPoprCenaZakBrutto(p.getCenaZakBrutto());
        }

        // Order matters here: CenaZakWaluta copies CenaPrzedRab after that field may have just
        // been filled from CenaZak.
        if (p.getCenaPrzedRab() == null) {
            p.setCenaPrzedRab(p.getCenaZak());
        }

        if (p.getCenaZakWaluta() == null) {
            p.setCenaZakWaluta(p.getCenaPrzedRab());
        }
        
        // Unlike the fields above, the final popr prices are always overwritten with the current
        // popr prices.
        p.setFinalPoprCenaZak(p.getPoprCenaZak());
        p.setFinalPoprCenaZakBrutto(p.getPoprCenaZakBrutto());
    }

    public boolean hasPositions() {
        return !positions.isEmpty();
    }

    /**
     * With a non-empty footer, the type definition selects the footer and value updaters. Totals
     * are summed at two decimals without resetting footer items, so values already held by an
     * assigned document's footer are added to rather than replaced.
     */
    public void create() {
        if (!footer.isEmpty()) {
            DocumentTypeDefinition def = DocumentTypeDefinitions.getInstance().get(header.getType());
            IFooterUpdater footerUpdater = FooterUpdaters.getInstance().get(def.getSummaryCalcType());
            IValueUpdater valueUpdater = ValueUpdaters.getInstance().get(def.getValueCalcType());

            NetGrossHandling netGrossHandling;
            // A gross type definition takes precedence over the header and selects NO_VAT.
            // Otherwise a net header sums net purchase values and derives gross, and any other
            // header sums gross and derives net.
            if (def.getBrutto()) {
                netGrossHandling = NetGrossHandling.NO_VAT;
            } else if (header.getDokNetto()) {
                netGrossHandling = NetGrossHandling.NET_TO_GROSS;
            } else {
                netGrossHandling = NetGrossHandling.GROSS_TO_NET;
            }

            footerUpdater.calcFooter(footer, positions, netGrossHandling, false, 2);
            valueUpdater.calcValue(header, footer);
        }

        // The header is stored first, so that its DokRef can be copied onto each position and onto
        // the footer and its items before they are stored.
        cache.updateDocumentHeader(header);
        for (AbstractPosition position : positions) {
            position.setParentRef(header.getDokRef());
            cache.updateAbstractPosition(position);
        }
        if (!footer.isEmpty()) {
            footer.setLDokRef(header.getDokRef());
            for(DocumentFooterItem item : footer.getFooterItems().values())
                item.setDokRef(header.getDokRef());
            cache.updateDocumentFooter(footer);
        }

        // The document is queued only after all parts are in the cache. created is set last, so it
        // stays false if any step above throws.
        PostCommitDocumentQueueManager.addToPostCommitDocumentQueue(context.getSession(), header.getDokRef(), cache.getDocumentHeader().getDokRef(), false);
        created = true;
    }

    public DocumentFooter getDocumentFooter() {
        return footer;
    }

    /**
     * Use instead of createHeader to add to a cached document. Header and footer are loaded by id,
     * and the current position count becomes the numbering base: with three existing positions,
     * the next created one gets Lp 4. The positions list is not cleared here.
     */
    public void assignDocument(Long ref) {
        header = cache.getDocumentHeaderCache().getFilledDocumentHeader(ref);
        footer = cache.getDocumentFooter(ref);
        initialPositionCount = cache.getDocumentPositionCount(header);
    }

    public DocumentHeader getHeader() {
        return header;
    }

    public List<AbstractPosition> getPositions() {
        return positions;
    }

    public boolean isCreated() {
        return created;
    }

}
