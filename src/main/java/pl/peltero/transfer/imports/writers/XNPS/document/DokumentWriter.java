/*
 * Imports one XNPS document at a time into the document tables. Each document gets a header,
 * positions, VAT footer rows, payments and header info rows, and may then be committed. init opens
 * the DAOs and prepared queries that write, its helpers and close share, so init must run before
 * any write. write checks the stocktaking lock, the document date and the position count, and
 * completes the header. A document that already exists is skipped with a warning. Otherwise it
 * fills in the positions and footer, applies the type-specific modifiers, inserts everything, and
 * commits when the company-attribute checker allows it.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.PaymentHandlingType;
import pl.peltero.business.stocktakings.StocktakingStatus;
import pl.peltero.business.stocktakings.StocktakingType;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.common.logging.DummyLogger;
import pl.peltero.common.market.documents.IDocumentDao;
import pl.peltero.common.market.documents.model.DocumentPositionData;
import pl.peltero.common.market.documents.oracle.DocumentDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.GuidGenerator;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportException;
import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.tools.Documents.DocumentTools;
import pl.peltero.transfer.imports.writers.XNPS.DocumentCommitAfterImportConfigChecker;
import pl.peltero.transfer.imports.writers.XNPS.document.modifiers.Modifiers;
import pl.peltero.transfer.imports.writers.XNPS.document.modifiers.ModifiersList;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.document.DocumentWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * Writer for Dokument entities. It holds one set of DAOs and queries for the whole import, so the
 * instance is meant to be reused across many write calls and closed once at the end.
 */
public final class DokumentWriter extends DocumentWriter {
    /**
     * Import context that supplies the session, logger, user, destination company and import id
     * used by the helpers and by the commit.
     */
    private Import imp;

    private DokPlatnosciDAO dokPlatnosciDAO;
    private DokumentDAO dokumentDAO;
    private IDocumentDao documentDao;
    private OpisDAO opisDAO;
    private PozycjaDAO pozycjaDAO;
    private StopkaDAO stopkaDAO;
    private NumerReferLookup numerReferLookup;
    /**
     * Taken from the import's cached DAO rather than created here, which is why close does not
     * release it.
     */
    private ICompanyDao companyDao;

    private DocumentInfoDAO documentInfoDAO;
    private Modifiers modifiers;
    private NamedFieldQuery documentPositionProductLookup;
    private NamedFieldQuery orderPositionLookup;
    private NamedFieldQuery orderLookup;
    private NamedFieldQuery importBlockingStocktakingLookup;
    /**
     * Status value written to nStatusPrzetw of the corrected source document in
     * afterDocumentCommited.
     */
    private static final int CORRECTED = 7;

    /**
     * Supplied by the import, like companyDao, and not closed by this writer.
     */
    private ImportFromHqProductLookup productLookup;
    /**
     * Re-read from the setup keys on every write, before completePositions, because
     * fillOrderPositionId decides from it whether an unknown order number throws or only logs a
     * warning.
     */
    private boolean interruptImportWhenIncorrectLinkedOrder;
    /**
     * Read once in init; when true, write rejects any document whose header date is after the
     * current time.
     */
    private boolean futureDocumentImportBlockade;

    private IDocumentCommitAfterImportConfigChecker documentCommitGetter;
    private ICompanyAttributesDao companyAttributeDao;

    @Override
    public void init(Import imp) throws Exception {
        this.imp = imp;

        ISession session = imp.getSession();

        dokPlatnosciDAO = new DokPlatnosciDAO(imp);
        dokumentDAO = new DokumentDAO(imp);
        documentDao = new DocumentDao(session);
        opisDAO = new OpisDAO(imp);
        pozycjaDAO = new PozycjaDAO(imp);
        stopkaDAO = new StopkaDAO(imp);
        numerReferLookup = new NumerReferLookup(session);
        companyDao = imp.getCachedCompanyDao();
        documentInfoDAO = new DocumentInfoDAO(session);
        modifiers = new Modifiers(imp);
        documentPositionProductLookup = session.createNamedFieldQuery(DOCUMENT_POSITION_PRODUCT_LOOKUP_SQL);
        orderPositionLookup = session.createNamedFieldQuery(ORDER_POSITION_LOOKUP_SQL);
        orderLookup = session.createNamedFieldQuery(ORDER_LOOKUP_SQL);
        importBlockingStocktakingLookup = session.createNamedFieldQuery(IMPORT_BLOCKING_STOCKTAKING_LOOKUP_SQL);
        productLookup = imp.getImportFromHqProductLookup();

        this.companyAttributeDao = new CompanyAttributesDao(imp.getSession());
        this.documentCommitGetter = new DocumentCommitAfterImportConfigChecker(companyAttributeDao);

        this.futureDocumentImportBlockade = new NewSetupKey().get("Parametry programu",
                "Importy", "XNPS", "Dokumenty", "Blokada importu dokumentów w przyszłości").getBoolean();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(dokPlatnosciDAO);
        ResourceCloser.close(dokumentDAO);
        ResourceCloser.close(documentDao);
        ResourceCloser.close(opisDAO);
        ResourceCloser.close(pozycjaDAO);
        ResourceCloser.close(stopkaDAO);
        ResourceCloser.close(numerReferLookup);
        ResourceCloser.close(modifiers);
        ResourceCloser.close(documentPositionProductLookup);
        ResourceCloser.close(orderPositionLookup);
        ResourceCloser.close(orderLookup);
        ResourceCloser.close(importBlockingStocktakingLookup);
        ResourceCloser.close(documentInfoDAO);
        ResourceCloser.close(companyAttributeDao);
    }

    @Override
    public void write(Object entity) throws Exception {
        //sprawdzenie czy inwentaryzacja w toku
        if(new NewSetupKey().get("Parametry programu", "Inwentaryzacja", "Zablokuj import XNPS na czas inwentaryzacji").getBoolean() &&
                importBlockingStocktakingLookup.executeQuery().next()){
            // Thrown only when the setup flag is on and the stocktaking query returns at least one
            // row.
            throw new ImportException(Messages.tr("Inwentaryzacja w toku - import XNPS nie jest możliwy"));
        }

        Dokument dok = (Dokument) entity;
        Naglowek nag = dok.getNaglowek();

        if(futureDocumentImportBlockade){
            Date documentDate = nag.getData();
            // With the blockade on, a missing header date fails here instead of being treated as a
            // past date.
            Assert.assertNotNull(documentDate);
            if(documentDate.after(new Date())){
                throw new RuntimeException(Messages.tr("Dokument został wystawiony w przyszłości."));
            }
        }

        // The incoming number and reference number are kept aside because completeHeader may
        // overwrite both. Number-mask types get the mask written into numer and the old numer
        // moved into numerrefer. Messages such as the duplicate warning still show the values from
        // the import file.
        nag.setOriginalnumber(nag.getNumer());
        nag.setOriginalrefernumber(nag.getNumerrefer());

        DocumentTypeDefinition dtd = getDocumentTypeDefinition(nag.getDocumentType());
        // Modifiers are chosen by the header's typ and podtyp and later adjust the header,
        // positions, footer and document info at fixed points in the flow.
        ModifiersList documentModifiers = modifiers.get(nag.getTyp(), nag.getPodtyp());

        // The declared position count is optional. When present it must equal the number of
        // positions actually received, e.g. a declared 5 with 4 positions throws here.
        if (dok.getLiczba_pozycji() != null && dok.getLiczba_pozycji() != dok.getPozycje().size()) {
            throw new RuntimeException("Niepoprawna liczba pozycji (jest: " + dok.getPozycje().size() + ", powinno być: " + dok.getLiczba_pozycji() + ")!");
        }

        // False means a document with the same identity is already stored, so nothing more is
        // written for it.
        if (!completeHeader(dok, dtd)) {
            return;
        }

        documentModifiers.modifyHeader(dok);

        SetupKey xnpsKey = new NewSetupKey().get("Parametry programu", "Importy", "XNPS");
        this.interruptImportWhenIncorrectLinkedOrder = xnpsKey.get(
                "Zamówienia", "Przerwanie importu w przypadku nieznanego numeru zamówienia").getBoolean();

        // Must follow completeHeader, which sets ldocref and the return order document id that
        // completePositions relies on.
        completePositions(dok);
        completeStopka(dok);

        documentModifiers.modifyPositions(dok);
        documentModifiers.modifyFooter(dok);

        dokumentDAO.insert(nag);
        documentModifiers.modifyDocumentInfo(dok);
        saveHeaderInfo(dok);

        pozycjaDAO.addPositions(dok.getPozycje());
        stopkaDAO.addFooter(dok.getStopka());

        PaymentHandlingType paymentHandlingType = dtd.getPaymentHandlingType();
        // Many: every payment gets the document id and a looked-up ref, and all are inserted as
        // separate rows. Zero: payments are dropped again, as completeHeader already did. One is
        // fully handled in completeHeader through platnoscref.
        if (paymentHandlingType == PaymentHandlingType.Many) {
            completePlatnosci(dok);
            dokPlatnosciDAO.addPayments(nag.getPlatnosci());
        } else if (paymentHandlingType == PaymentHandlingType.Zero) {
            nag.getPlatnosci().clear();
            nag.setPlatnoscref(null);
        }

        // The company-attribute checker decides per header whether the imported document is
        // committed right away or left uncommitted.
        boolean canCommitDocument = this.documentCommitGetter.canCommit(dok.getNaglowek());
        if (canCommitDocument) {
            commitDocument(nag);
            afterDocumentCommited(dok);
        }
    }

    /**
     * Locks and then commits the new document through DocumentCommitter. Both calls use the same
     * timestamp, import user and destination company. The commit path is ignored and the import id
     * is set as invoker. Committer messages go to a DummyLogger rather than the import log.
     */
    private void commitDocument(Naglowek documentHeader) {
        IDocumentCommitConfig config = new DocumentCommitConfig();
        config.setCommitPathIgnored(Boolean.TRUE);
        config.getInvokerConfig().setInvokerIdentifier(imp.getImportId());

        DocumentCommitter dc = new DocumentCommitter(imp.getSession(), new DummyLogger(), imp.getHistoryChangesLogger());
        Date now = new Date();

        dc.lock(documentHeader.getLdocref(), imp.getUzytkownikRef(), imp.getDestinationFirmaRef(), now, config);
        dc.commit(documentHeader.getLdocref(), imp.getUzytkownikRef(), imp.getDestinationFirmaRef(), now, config);
    }

    /**
     * Resolves companies, payment reference and totals on the header and checks whether the
     * document already exists. For a new document it assigns ids, the description, the source
     * reference, the numbering mask, the creator, the GUID and the return order id, then returns
     * true. It returns false after a warning when a matching document is found.
     */
    private boolean completeHeader(Dokument dok, DocumentTypeDefinition dtd) throws Exception {
        Naglowek nag = dok.getNaglowek();

        Long wystawcaref = null;
        // Parties are resolved only when they carry a non-empty GUID, and the resolved id is also
        // stored back on the party object.
        if (nag.getWystawca() != null && !Tools.empty(nag.getWystawca().getGuid())) {
            wystawcaref = companyDao.getCompanyId(nag.getWystawca().getGuid());
            nag.getWystawca().setRef(wystawcaref);
        }

        Long odbiorcaref = null;
        if (nag.getOdbiorca() != null && !Tools.empty(nag.getOdbiorca().getGuid())) {
            odbiorcaref = companyDao.getCompanyId(nag.getOdbiorca().getGuid());
            nag.getOdbiorca().setRef(odbiorcaref);
        }

        // At least one party must resolve. firmaref takes the wystawca id even when it is null and
        // only odbiorca resolved.
        if (wystawcaref == null && odbiorcaref == null) {
            throw new RuntimeException("Brak wystawcy i odbiorcy!");
        }

        nag.setFirmaref(wystawcaref);

        // Platnosc
        PaymentHandlingType paymentHandlingType = dtd.getPaymentHandlingType();
        // For One, a non-empty list must hold exactly one payment. Its value is cleared and only
        // its looked-up ref is kept on the header. One with no payments, and Many, end up with a
        // null platnoscref.
        if (paymentHandlingType == PaymentHandlingType.One && nag.getPlatnosci().size() > 0) {
            if (nag.getPlatnosci().size() != 1) {
                throw new RuntimeException("Dokument " + nag.getOriginalnumber() + " powinien mieć tylko jedną płatność!");
            }

            Platnosc plat = nag.getPlatnosci().iterator().next();
            plat.setWartosc(null);
            nag.setPlatnoscref(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
        } else if (paymentHandlingType == PaymentHandlingType.Zero) {
            nag.getPlatnosci().clear();
            nag.setPlatnoscref(null);
        } else {
            nag.setPlatnoscref(null);
        }
        
        // Both header totals are reset to zero, then each footer VAT summary row's purchase net
        // and sale gross values are added in.
        nag.setNettozak(0.0);
        nag.setBruttosprz(0.0);
        for (VATPodsum podsum : dok.getStopka()) {
           nag.setNettozakVal(nag.getNettozak() + podsum.getNetto_zakVal());
           nag.setBruttosprzVal(nag.getBruttosprz() + podsum.getBrutto_sprzVal());
        }

        // The lookup uses the complete header. A non-null result means the document was imported
        // before and leads to the warning below.
        Long dokumentId = dokumentDAO.lookupRefByDokNumberDateProvider(nag);

        if (dokumentId == null) {
            // The new id is taken here, before anything is inserted, so positions, footer rows,
            // payments and header info can all point at it.
            nag.setLdocref(AutoIncGetter.getInstance().get());

            nag.setOpisref(opisDAO.insert(nag.getOpis()));

            if (Tools.empty(nag.getNumer())){
                throw new RuntimeException("Pole numer jest puste. Import niemożliwy.");
            }

            // The source reference lookup uses numerrefer before the mask branch below replaces it
            // with numer. The order of these two steps matters.
            nag.setLsourceref(numerReferLookup.get(nag.getNumerrefer()));

            // Without an explicit number, the setup key is chosen by type: corrections always use
            // "22.0", other types use "typ.podtyp", e.g. typ 1 and podtyp 3 give "1.3". The mask
            // then goes into numer and the incoming number moves to numerrefer.
            if (!dtd.isExplicitNumber()) {
                String mask;
                if (nag.getDocumentType().equalType(DocumentTypes.Correction)) {
                    mask = new NewSetupKey().get("Parametry sklepu").get("Dokumenty").get("Numeracja").get("Maski").get("22.0").getString();
                } else {
                    mask = new NewSetupKey().get("Parametry sklepu").get("Dokumenty").get("Numeracja").get("Maski").get("" + nag.getTyp() + "." + nag.getPodtyp()).getString();
                }
                Assert.assertNotNull(mask, "Brak klucza konfiguracji zawierającego informację o masce dla danego typu dokumentów.");
                nag.setNumerrefer(nag.getNumer());
                nag.setNumer(mask);
            }

            nag.setWystawilref(ServiceUser.getUserId());
            nag.setCreatedlocally(0);
            // An incoming GUID is kept, and a new one is generated only when it is null or empty.
            if(StringTools.isNullOrEmpty(nag.getGuid())){
                nag.setGuid(GuidGenerator.generate());
            }
            // Runs while the header is still being completed, because fillReturnOrderPositionId
            // asserts that this id is set.
            fillReturnOrderDocumentId(nag);

            return true;
        }

        imp.getLogger().logWarning("Dokument o numerze " + nag.getOriginalnumber() + " istnieje już w bazie danych.");
        return false;
    }

    /**
     * Applies only when the header names a return order. It looks up the document of type
     * ReturnOrder with that number and fails the import when it is not found, so later position
     * checks always have a document id.
     */
    private void fillReturnOrderDocumentId(Naglowek header) throws SQLException {
        String returnDocumentNumber = header.getReturn_order_number();

        if(returnDocumentNumber != null){
            Long documentId = documentDao.getDocumentIdByTypeAndNumber(
                    DocumentTypes.ReturnOrder.type(), returnDocumentNumber);

            if(documentId == null){
                throw new RuntimeException(Messages.tr("Brak powiązanego dokumentu zamówienia odbioru {0}", returnDocumentNumber));
            }

            header.setReturn_order_document_id(documentId);
        }
    }

    /**
     * Single-parameter lookup of a document id by its number, used to link a document to the one
     * given in numerrefer.
     */
    private static class NumerReferLookup extends SimpleLookup {
        public NumerReferLookup(ISession session) throws SQLException {
            super(session);
        }

        protected String getSql() {
            return "select ldokref from dok where snumer = ?";
        }

        public Long get(String name) throws java.sql.SQLException {
            // The number is bound as the only parameter of the SQL above before the value is read.
            query.setString(1, name);
            return getLong();
        }
    }

    /**
     * Fills in each position in order: document id, product, a zero default for zmianastanu, order
     * position link and return order position link. The product lookup comes before the order link
     * because that query binds the position's ltowarref.
     */
    private void completePositions(Dokument dok) throws Exception {
        Naglowek nag = dok.getNaglowek();

        for (Pozycja p : dok.getPozycje()) {
            p.setLdokref(nag.getLdocref());

            lookupProduct(p);

            if (p.getZmianastanu() == null) p.setZmianastanu(0);

            fillOrderPositionId(p, nag.getNumerrefer());
            fillReturnOrderPositionId(p, dok.getNaglowek());
        }
    }

    /**
     * Sets the product and the alternative-prices flag on a position. When linked documents exist,
     * only the first link's document position is used, and its product is copied directly.
     */
    private void lookupProduct(Pozycja poz) throws Exception {
        Long docPosId = null;
        if(!poz.getPowiazanedokumenty().isEmpty()) {
            docPosId = poz.getPowiazanedokumenty().iterator().next().getDocument_position_id();
        }

        // dokumenty powiazane
        // - bierzemy towar od razu z pozycji dokumentu
        // - wyrzucamy wyjatek jak nie ma takiej pozycji w bazie
        if (docPosId != null) {
            this.documentPositionProductLookup.setLong("document_position_id", docPosId);
            ResultSet rs = documentPositionProductLookup.executeQuery();

            if (rs.next()) {
                poz.setLtowarref(rs.getLong("product_id"));
                poz.setAlternative_prices_allowed(rs.getBoolean("alternative_prices_allowed"));
            } else throw new RuntimeException(Messages.tr("Brak pozycji dokumentu o id: {0}", docPosId));

        // dokumenty "normalne" - towar wyszukiwany lub tworzony po indeksie
        } else {

            // Positions without a linked document position are matched by article index.
            // lookupOrCreate also receives the sale price for the case where it has to create the
            // product.
            StandardProductLookupData product = (StandardProductLookupData) productLookup.lookupOrCreate(poz.getArtindex(), poz.getCena_sprz());
            poz.setLtowarref(product.getLtowarref());
            poz.setAlternative_prices_allowed(product.getAlternative_prices_allowed());
        }
    }

    /**
     * Runs after the header insert and writes one document info row per header info entry, keyed
     * by the new ldocref.
     */
    private void saveHeaderInfo(Dokument dok) throws Exception {
        Naglowek header = dok.getNaglowek();

        for(DocumentHeaderInfo info : header.getDocumentheaderinfos()){
            this.documentInfoDAO.insertDocumentInfo(header.getLdocref(), info.getGuid(), info.getValue());
        }
    }

    /**
     * Links a position to an order position when it names an order number. Without a position
     * number the order line is matched by product; with one it is matched by nlp only. When
     * nothing matches, a missing order, or a named position with another product, may throw. Other
     * misses only log a warning and leave the link empty.
     */
    private void fillOrderPositionId(Pozycja poz, String documentNumber) throws SQLException {
        if(StringTools.isNullOrEmpty(poz.getOrder_number())) return;

        orderPositionLookup.setString("orderNumber", poz.getOrder_number());
        orderPositionLookup.setLong("productId", poz.getLtowarref());
        orderPositionLookup.setLong("order_position_number", poz.getLpzamowienia());

        ResultSet rs = orderPositionLookup.executeQuery();
        // No matching line: a second query tells an unknown order apart from a known order that
        // lacks this product.
        if(!rs.next()){
            orderLookup.setString("orderNumber", poz.getOrder_number());
            ResultSet result = this.orderLookup.executeQuery();

            String msg;
            if(!result.next()) {
                msg = Messages.tr("Brak zamówienia numer {0}", poz.getOrder_number());
                if(this.interruptImportWhenIncorrectLinkedOrder) {
                    throw new RuntimeException(msg);
                }
            } else {
                if(poz.getLpzamowienia() != null) {
                    // wskazano nam konkretna pozycje - ale nie ma na niej takiego towaru
                    // -> blad
                    String msg1 = Messages.tr("Brak towaru {0} na pozycji {1} zamówienia {2}",
                            poz.getArtindex(), poz.getLpzamowienia(), poz.getOrder_number());
                    // A named position that does not hold this product is always fatal, whatever
                    // the interrupt flag says.
                    throw new RuntimeException(msg1);
                } else {
                    msg = Messages.tr("Brak towaru o indeksie {0} na zamówieniu {1}",
                            poz.getArtindex(), poz.getOrder_number());
                }
            }
            // Reached only for the non-fatal cases, and the position is left without an order
            // position id.
            imp.getLogger().logWarning(msg);

            return;
        }
        String productIndex = rs.getString("product_index");
        // Matching by nlp does not filter on product, so a named position must be checked here.
        // E.g. position 3 holding index "A" while the file says "B" throws.
        if(poz.getLpzamowienia() != null && !productIndex.equals(poz.getArtindex())){
            throw new RuntimeException(Messages.tr("Pozycja nr {0} z dokumentu {1} wskazuje na towar ({2}) inny niż towar ({3}) z pozycji zamówienia nr {4}.",
                    poz.getLp(), documentNumber, poz.getArtindex(), productIndex, poz.getOrder_number()));
        }

        // The column is read by a different letter case than its alias, which JDBC column labels
        // allow since they are matched without regard to case.
        poz.setLzamowpozref(rs.getLong("orderPositionId"));

        // The first matching line is used. A second row only triggers a warning that the order has
        // this product on several lines.
        if(!rs.next()) return;
        imp.getLogger().logWarning(Messages.tr("Zamówienie o nr {0} zawiera towar o indeksie {1} na kilku pozycjach.",
                poz.getOrder_number(), poz.getArtindex()));
    }

    /**
     * Links a position to a line of the header's return order by position number. The line must
     * exist and carry the same article index, otherwise the import fails.
     */
    private void fillReturnOrderPositionId(Pozycja position, Naglowek header) throws SQLException {
        if (position.getReturn_order_position_number() == null) return;

        Long positionNumber = position.getReturn_order_position_number();
        String productIndex = position.getArtindex();
        Long documentId = header.getReturn_order_document_id();

        Assert.assertNotNull(documentId,
                Messages.tr("Brak uzupełnionego identyfikatora dokumentu zamówienia odbioru"));

        DocumentPositionData positionData = this.documentDao
                .lookupDocumentPositionByNumber(documentId, positionNumber);

        String returnOrderNumber = header.getReturn_order_number();

        if(positionData != null){
            if(!positionData.getProductIndex().equals(productIndex)) {
                throw new RuntimeException(Messages.tr(
                        "Pozycja nr {0} na dokumencie {1} wskazuje na towar z indeksem [{2}] - oczekiwano [{3}]",
                        positionNumber, returnOrderNumber, positionData.getProductIndex(), productIndex));
            }
            position.setReturn_order_position_id(positionData.getPositionId());
        } else {
            throw new RuntimeException(Messages.tr(
                    "Na dokumencie {0} brakuje pozycji nr {1} dla towaru z indeksem [{2}]",
                    returnOrderNumber, positionNumber, productIndex));
        }
    }

    /**
     * Gives each VAT summary row the new document id and passes it to
     * DocumentTools.calculateEmptySaleAndVatNetValues before the footer modifiers and the insert
     * see it.
     */
    private void completeStopka(Dokument dok) {
        Naglowek header = dok.getNaglowek();

        for (VATPodsum vatSummary : dok.getStopka()) {
            vatSummary.setDokref(header.getLdocref());
            DocumentTools.calculateEmptySaleAndVatNetValues(vatSummary);
        }
    }

    /**
     * Used only for the Many payment type: each payment gets the document id and a ref looked up
     * by its GUID.
     */
    private void completePlatnosci(Dokument dok) {
        Naglowek nag = dok.getNaglowek();
        for (Platnosc plat : nag.getPlatnosci()) {
            plat.setDokref(nag.getLdocref());
            plat.setRef(dokPlatnosciDAO.lookupRefByGuidDefaultGotowka(plat.getGuid()));
        }
    }
    
    /**
     * Runs only after a successful commit and acts only on Correction_ReturnOrder documents. It
     * sets the status of the document found through lsourceref to CORRECTED and asserts that
     * exactly one row was updated.
     */
    void afterDocumentCommited(Dokument dok) throws Exception {
        if(dok.getNaglowek().getDocumentType() == DocumentTypes.Correction_ReturnOrder){
            try (NamedFieldQuery query = imp.getSession().createNamedFieldQuery(this.getUpdateDocumentStatusSql())) {
                query.setInt("nStatusPrzetw", CORRECTED);
                query.setInt("ldokref", dok.getNaglowek().getLsourceref().intValue());

                int count = query.executeUpdate();
                Assert.assertTrue(count == 1, "DokumentWriter: Nie odnaleziono dokumentu korygowanego.");
            }
        }
    }

    private String getUpdateDocumentStatusSql(){
        return "update dok set nStatusPrzetw = :nStatusPrzetw where ldokref = :ldokref";
    }

    /**
     * Reads the product of a stored document position together with that product's
     * alternative-prices flag.
     */
    private static final String DOCUMENT_POSITION_PRODUCT_LOOKUP_SQL =
        "\n\tselect" +
        "\n\t\tdp.lTowarRef product_id" +
        "\n\t\t, t.alternative_prices_allowed alternative_prices_allowed" +
        "\n\tfrom" +
        "\n\t\tDokPoz dp, Towar t" +
        "\n\twhere" +
        "\n\t\tdp.lDokPozRef = :document_position_id" +
        "\n\t\tand dp.lTowarRef = t.lTowarRef";

    /**
     * With no position number, an order line matches when it holds the product itself (bwielecen =
     * 0), or, for a product with bwielecen = 1, the grouping product of the same sgrindex. With a
     * position number, the line matches on nlp alone and the product check is done in Java.
     */
    private static final String ORDER_POSITION_LOOKUP_SQL =
        "\n\tselect" +
        "\n\t\tzp.lzamowpozref orderpositionid" +
        "\n\t\t, t.sArtIndex product_index" +
        "\n\tfrom " +
        "\n\t\tzamowpoz zp, towar t" +
        "\n\twhere " +
        "\n\t\tt.lTowarRef = zp.lTowarRef" +
        "\n\t\tand" +
        "\n\t\tzp.lzamowref = (select lzamowref from zamow where snumer = :orderNumber)" +
        "\n\t\tand" +
        "\n\t\t(" +
        "\n\t\t\t(" +
        "\n\t\t\t\t:order_position_number is null" +
        "\n\t\t\t\tand" +
        "\n\t\t\t\t(" +
        "\n\t\t\t\t\tzp.ltowarref = (select ltowarref from towar where ltowarref = :productId and bwielecen = 0)" +
        "\n\t\t\t\t\tor" +
        "\n\t\t\t\t\tzp.ltowarref = (select g.ltowarref from towar s, towar g" +
        "\n\t\t\t\t\t\t\t\twhere s.ltowarref = :productId" +
        "\n\t\t\t\t\t\t\t\tand s.sgrindex = g.sgrindex" +
        "\n\t\t\t\t\t\t\t\tand s.bwielecen = 1" +
        "\n\t\t\t\t\t\t\t\tand g.bytyp = " + TowarType.TOWARGRUPUJACY +
        "\n\t\t\t\t\t\t\t)" +
        "\n\t\t\t\t)" +
        "\n\t\t\t)" +
        "\n\t\t\tor" +
        "\n\t\t\tzp.nlp = :order_position_number" +
        "\n\t\t)";

    /**
     * Used only to tell an unknown order apart from a known order without the product.
     */
    private static final String ORDER_LOOKUP_SQL =
        "\n\tselect 1 from zamow where snumer = :orderNumber";

    /**
     * Any stocktaking of the stock-modifying type whose status lacks the isRozliczona bits,
     * checked with bitand, counts as in progress and blocks the import when the setup flag is on.
     */
    private static final String IMPORT_BLOCKING_STOCKTAKING_LOOKUP_SQL =
        "\n select iwo.lInwOpisRef" +
        "\n from InwOpis iwo" +
        "\n where bitand(byStatus, " + StocktakingStatus.isRozliczona + ") <> " + StocktakingStatus.isRozliczona +
        "\n and nTyp = " + StocktakingType.ModyfikujacaStanyTowarowe;
}
