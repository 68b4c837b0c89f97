/*
 * Turns one incoming web-service Document into an export document entity and hands it to the
 * ExportCreator. init first resolves the contractor role from the document type and subtype, then
 * loads the store contractor, so contractorRole and storeInfo are set before write reads them.
 * write checks the type against an accepted-types setup key, fills in missing product indexes from
 * PLU codes, and loads product data. It then validates the contractor and every position, builds
 * the header with its additional infos, and adds one position per input position. Whenever a
 * contractor is checked, it is the party opposite the store.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.exports.creator.ExportCreator;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.webservices.entities.CommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.DocumentPosition;
import pl.peltero.transfer.webservices.entities.ICommonDocumentPosition;
import pl.peltero.transfer.webservices.entities.ProductInfo;

public class XnpsDocumentWriter extends BaseXnpsDocumentWriter<Document> {

    /**
     * Store contractor loaded in init; getStoreNumber and the NIP checks read it, so neither works
     * before init has run.
     */
    private BaseImport.ContractorInfo storeInfo;
    /**
     * Role from DocumentContractorConfig for this document type; it decides which GUID belongs to
     * the store and whether a contractor is checked at all.
     */
    private ContractorRoleType contractorRole;

    public XnpsDocumentWriter(Document entity) {
        super(entity);
    }

    @Override
    protected void init(Session session) throws Exception {
        // Must run first, because getStoreGuid below reads contractorRole to pick the store's
        // GUID.
        initContractorRole();
        storeInfo = getContractorByGuid(session, getStoreGuid(), TypFirmy.Sklep);
        super.init(session);
    }

    private void initContractorRole() {
        contractorRole = DocumentContractorConfig.getContractorRole(DocumentTypes.get(entity.getDocumentType(), entity.getDocumentSubType()));
    }

    /**
     * Picks the store's side: for role Issuer or None the store is the recipient, so the recipient
     * GUID is used; any other role, null included, makes the store the issuer.
     */
    private String getStoreGuid() {
        List<ContractorRoleType> contractorRoles = Arrays.asList(ContractorRoleType.Issuer, ContractorRoleType.None);
        if (contractorRoles.contains(contractorRole)) {
            return entity.getRecipientGuid();
        }
        return entity.getIssuerGuid();
    }

    @Override
    protected String getEntityId() {
        return entity.getDocumentNumber();
    }

    @Override
    protected String getOperationGuid() {
        return "{F49F7E54-C780-476A-89E5-7F0E0EFBEC06}";
    }

    @Override
    protected String getOperationName() {
        return "Zapis dokumentu";
    }

    @Override
    protected String getDocumentNumber() {
        return entity.getDocumentNumber();
    }

    @Override
    protected ImportInfo getImportInfo() {
        ImportInfo info = new ImportInfo();
        info.setDocumentType(new DocumentType(entity.getDocumentType(), entity.getDocumentSubType()));
        info.setImportType(ImportType.DOCUMENT);
        return info;
    }

    @Override
    protected Integer getStoreNumber() {
        return storeInfo.getContractorNumber();
    }

    // container for data needed to write document information
    static class WriterContext {
        /**
         * Evaluated lazily by DocumentInfoWriter.add; the info is written only when it yields
         * true.
         */
        public Supplier<Boolean> entityFieldPredicate;
        public String guid;
        public String value;

        WriterContext(Supplier<Boolean> entityFieldPredicate, DocumentInfoTypes guid, String val) {
            this.entityFieldPredicate = entityFieldPredicate;
            // Only the string type of the DocumentInfoTypes value is kept, and it becomes the info
            // GUID.
            this.guid = guid.getType();
            this.value = val;
        }
    }

    // container that provide entity getters and setter to write simple elements to entity
    static class DocumentInfoWriter {

        /**
         * Receives each built DocumentHeaderInfo; saveDocumentInfos binds it to the header's
         * addAdditionalInfo.
         */
        Consumer<DocumentHeaderInfo> setter;

        public DocumentInfoWriter(Consumer<DocumentHeaderInfo> setter) {
            this.setter = setter;
        }

        /**
         * Builds a fresh DocumentHeaderInfo on each call, so each accepted context adds its own
         * entry; a context whose predicate returns false adds nothing.
         */
        void add(WriterContext ctx) {
            if (!ctx.entityFieldPredicate.get()) {
                return;
            }
            DocumentHeaderInfo dhi = new DocumentHeaderInfo();
            dhi.setGuid(ctx.guid);
            dhi.setValue(ctx.value);
            setter.accept(dhi);
        }
    }

    @Override
    protected void write(Session session, ExportCreator creator) throws Exception {
        // The base write runs before any of this document's own checks.
        super.write(session, creator);

        DocumentType dt = new DocumentType(entity.getDocumentType(), entity.getDocumentSubType());
        // The type and subtype pair must be listed under this setup key; otherwise the import is
        // rejected with the type's key name in the message.
        SetupKey acceptedDocumentTypesKey = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Dokumenty", "Akceptowane typy");
        if(!AcceptableDocumentTypesConfig.isAcceptable(dt, acceptedDocumentTypesKey)) {
            throw new InvalidDataException(Messages.tr("Niedozwolony typ importowanego dokumentu {0}", AcceptableDocumentTypesConfig.getDocumentKeyName(dt)));
        }
        // Must precede convertDocumentPositions: getProducts writes resolved product indexes back
        // into positions that carry only a PLU, and the conversion copies those indexes.
        Map<String, ProductInfo> productDataMap = getProducts(session);

        List<ICommonDocumentPosition> documentPositions = convertDocumentPositions();

        XnpsDocumentValidator validator = new XnpsDocumentValidator(documentPositions, productDataMap, dt);

        // Null when the role is None, which skips the activity and NIP checks; otherwise it is the
        // party opposite the store.
        BaseImport.ContractorInfo contractor = getContractor(session);
        if (contractor != null) {
            validator.validateContractorActivityStatus(contractor);
            validateContractorNip(contractor);
        }

        validator.validatePositionsWithAssortment(session, recipientInfo);

        // The header copies date, number and both GUIDs straight from the entity and marks values
        // as not gross.
        pl.peltero.transfer.exports.creator.entities.Document.Header header = new pl.peltero.transfer.exports.creator.entities.Document()
                .addHeader()
                .setDocumentDate(entity.getDocumentDate())
                .setDocumentNumber(entity.getDocumentNumber())
                .setIssuerGuid(entity.getIssuerGuid())
                .setRecipentGuid(entity.getRecipientGuid())
                .setDocumentType(DocumentTypes.get(entity.getDocumentType(), entity.getDocumentSubType()))
                .setGrossValueIndicator(false);

        pl.peltero.transfer.exports.creator.entities.Document documentEntity = header.getParent();

        // Additional infos go onto the header before any position is added.
        saveDocumentInfos(header);

        for (DocumentPosition pos : entity.getPositions()) {
            // The index may be one filled in from a PLU by getProducts; info is null when no
            // product data was loaded for it.
            ProductInfo info = productDataMap.get(pos.getProductIndex());
            validator.validateSalePrice(pos.getProductIndex());
            // Product validation runs before info is dereferenced for the VAT rate below.
            validator.validateProduct(info);
            validator.validateMeasureUnit(pos.getMeasureUnitId());
            validator.validateQuantity(dt, info, pos.getQuantity());
            // The purchase price also fills the before-discount price, the quantity also fills the
            // max quantity, and the order number is left null.
            documentEntity
                    .addPosition()
                    .setProductIndex(pos.getProductIndex())
                    .setMeasureUnitId(pos.getMeasureUnitId())
                    .setVatRateId(info.getVatRate().toInt())
                    .setSalePrice(pos.getSalePrice())
                    .setPurchasePrice(pos.getPurchasePrice())
                    .setPurchasePriceBeforeDiscount(pos.getPurchasePrice())
                    .setQuantity(pos.getQuantity())
                    .setMaxQuantity(pos.getQuantity())
                    .setOrderNumber(null);
        }
        // Reached only when nothing above has thrown, so a rejected document is never added to the
        // creator.
        creator.addEntity(documentEntity);
    }

    private void saveDocumentInfos(pl.peltero.transfer.exports.creator.entities.Document.Header header) {
        // Infos are written in list order (package confirmation, commit after import, delivery
        // number), each with a fixed value: "1" for the commit flag and "true" for the other two.
        DocumentInfoWriter w = new DocumentInfoWriter(header::addAdditionalInfo);
        Arrays.asList(
                new WriterContext(entity::getRequirePackageConfirmation, DocumentInfoTypes.RequirePackageConfirmation, "true"),
                new WriterContext(entity::getCommitAfterImportInStore, DocumentInfoTypes.DocumentCommitAfterImport, "1"),
                new WriterContext(entity::getDeliveryNumberRequired, DocumentInfoTypes.DeliveryNumberRequired, "true")
        ).forEach(w::add);
    }

    private BaseImport.ContractorInfo getContractor(Session session) throws SQLException {
        // No contractor is checked for role None, so write skips the contractor validations.
        if (contractorRole == ContractorRoleType.None) {
            return null;
        }
        TypFirmy issuerType = DocumentContractorConfig.getAllowedContractorType(DocumentTypes.get(entity.getDocumentType(), entity.getDocumentSubType()));
        // The issuer is fetched for role Issuer and the recipient for every other role; the lookup
        // is limited to the contractor type allowed for this document type.
        String guid = contractorRole == ContractorRoleType.Issuer ? entity.getIssuerGuid() : entity.getRecipientGuid();
        return getContractorByGuid(session, guid, issuerType);
    }

    private void validateContractorNip(BaseImport.ContractorInfo contractor) throws SQLException {
        // Only the primary warehouse transfer inward and outward types are checked, under setup
        // keys MM+ and MM-; any other type passes without a NIP check.
        if (Objects.equals(entity.getDocumentType(), DocumentTypes.WarehouseTransferInward_Primary.type())) {
            validateContractorNip(contractor, "MM+");
        } else if (Objects.equals(entity.getDocumentType(), DocumentTypes.WarehouseTransferOutward_Primary.type())) {
            validateContractorNip(contractor, "MM-");
        }
    }

    private void validateContractorNip(BaseImport.ContractorInfo contractor, String configKey) throws SQLException {
        SetupKey nipValidationKey = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Dokumenty", configKey, "Walidacja NIP");
        // The subtype selects the rule. Listed under the equal key, store and contractor NIPs must
        // match; under the differ key, they must differ. Under neither, nothing is checked, and
        // under both, the setup is rejected as invalid.
        boolean equals = nipValidationKey.get("NIP dostawcy i odbiorcy jednakowy", "Podtypy dokumentów").hasKey(entity.getDocumentSubType().toString());
        boolean differs = nipValidationKey.get("NIP dostawcy i odbiorcy różny", "Podtypy dokumentów").hasKey(entity.getDocumentSubType().toString());
        if (equals && differs) {
            throw new InvalidDataException(Messages.tr("Niepoprawna konfiguracja walidacji NIPu."));
        }
        if (equals && !storeInfo.getNip().equals(contractor.getNip())) {
            throw new InvalidDataException(Messages.tr("Nip odbiorcy niezgodny z Nipem dostawcy."));
        }
        if (differs && storeInfo.getNip().equals(contractor.getNip())) {
            throw new InvalidDataException(Messages.tr("Nip odbiorcy i dostawcy jest taki sam."));
        }
    }

    private Map<String, ProductInfo> getProducts(Session session) throws SQLException {
        Set<String> productIndexes = new HashSet<>();
        Set<String> productPlus = new HashSet<>();

        // The first pass collects distinct non-null PLUs so they can all be resolved in one query.
        for (DocumentPosition pos : entity.getPositions()) {
            String productPlu = pos.getProductPlu();
            if (productPlu != null) {
                productPlus.add(productPlu);
            }
        }
        Map<String, String> productIndexByPluMap = getProductIndexToProductPluMap(session, productPlus);

        // The second pass fills a missing product index from the PLU map and stores it back on the
        // position, so the input positions are changed here.
        for (DocumentPosition pos : entity.getPositions()) {
            String productIndex = pos.getProductIndex();
            if (productIndex == null) {
                productIndex = productIndexByPluMap.get(pos.getProductPlu());
                pos.setProductIndex(productIndex);
            }
            productIndexes.add(productIndex);
        }
        return getProductInfo(session, productIndexes);
    }

    /**
     * The result maps PLU to product index. An empty set returns an empty map without running a
     * query.
     */
    private Map<String, String> getProductIndexToProductPluMap(Session session, Set<String> productPluSet) throws SQLException {
        Map<String, String> productIndexByPlu = new HashMap<>();
        if (productPluSet.isEmpty()) {
            return productIndexByPlu;
        }

        // Joins products with their PLU rows, keeping only rows whose byblokada is null or 0 and
        // whose PLU was requested. Rows are ordered by product index, so if one PLU matches
        // several products, the last, highest-sorted index is the one the map keeps.
        try (NamedFieldQuery query = session.createNamedFieldQuery("\n" +
                " select\n" +
                " \tt.sartindex productindex, p.splu plu\n" +
                " from towar t, plu p\n" +
                " where\n" +
                " \tt.ltowarref = p.ltowarref\n" +
                " \tand nvl(p.byblokada, 0) = 0\n" +
                " \tand " + SQLTools.createInLists("p.splu in", "or", productPluSet) + "\n" +
                " order by productindex")) {
            ResultSet rs = query.executeQuery();
            while (rs.next()) {
                String productPlu = rs.getString("plu");
                productIndexByPlu.put(productPlu, rs.getString("productindex"));
                // Each found PLU is removed from the caller's set, so whatever is left afterwards
                // was not found.
                productPluSet.remove(productPlu);
            }

            // Any unmatched PLU fails the whole import, and the message names the missing codes.
            if (!productPluSet.isEmpty()) {
                throw new InvalidDataException("Nie odnaleziono towarów o kodach PLU: " + productPluSet);
            }
        }
        return productIndexByPlu;
    }

    private List<ICommonDocumentPosition> convertDocumentPositions() {
        // Only the sale price and product index are carried over; this list is what the validator
        // receives.
        List<ICommonDocumentPosition> result = new ArrayList<>();
        for (DocumentPosition dp : entity.getPositions()) {
            ICommonDocumentPosition commonPosition = new CommonDocumentPosition();
            commonPosition.setSalePrice(dp.getSalePrice());
            commonPosition.setProductIndex(dp.getProductIndex());
            result.add(commonPosition);
        }
        return result;
    }
}
