/*
 * Serves web-service requests against the headquarters database: reading products by PLU or
 * filter, adding assortment positions, creating product propositions, reading proposition status,
 * bulk-updating products, and handing assortment, purchase-condition and promotion saves to writer
 * classes, plus two HTTP reads. Most database operations open their own Session and build DAOs on
 * it; on failure they log through logError, and the writing ones roll back before rethrowing.
 * Product reads and bulk updates go through callProductDaoMethod, which builds the session with
 * its PLU and feature DAOs and passes them to a ProductDaoAction. runDaoMethod wraps that path to
 * commit and to turn any failure into a Result. Proposition creation validates its input, chooses
 * an index, records the proposition, then builds and writes the product and its features in one
 * session that is committed only at the end.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.ProductExportBlockade;
import pl.peltero.business.towar.StockProductTypes;
import pl.peltero.business.towar.TowarArtIndexGenerator;
import pl.peltero.business.towar.TowarCode;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.misc.GUIDGenerator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Lazy;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CGCR.AssortmentDao;
import pl.peltero.transfer.imports.writers.CGCR.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.PLU.HeadquartersPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IWarningLogger;
import pl.peltero.transfer.imports.writers.common.ProductClass.IProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.ProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeature;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductProposition.IProductPropositionDao;
import pl.peltero.transfer.imports.writers.common.ProductProposition.ProductPropositionDao;
import pl.peltero.transfer.imports.writers.common.ProductProposition.PropositionStatus;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplePromotion;
import pl.peltero.transfer.webservices.imports.ImportStatus;
import pl.peltero.transfer.webservices.imports.SimplePromotionWriter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.Assortment;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseConditions;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions.ExistingPluException;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions.MissingPropositionStatusException;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions.NonExistingProductClassException;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Filters.Filter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.GetEtaDeliveriesResult;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.GetProductsResult;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.IIndexGenerator;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.PortalToken;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Product;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.ProductDaoFilter;
import pl.peltero.transfer.webservices.imports.products.DefaultProductFields;
import pl.peltero.transfer.webservices.imports.products.ProductFeatureWriter;
import pl.peltero.transfer.webservices.tools.CompanyAttributeGetter;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class ServicesImplementation {

    /**
     * Used only by logError; warnings from DAOs go to the IWarningLogger passed into each action
     * instead.
     */
    private final Logger logger;

    public ServicesImplementation(Logger logger) {
        this.logger = logger;
    }

    /**
     * Read-only, so nothing is committed. The empty warning lambda drops every DAO warning, and
     * the session is opened and closed by callProductDaoMethod.
     */
    public Product getProduct(final String pluCode) throws Throwable {
        return callProductDaoMethod((session, pluDao, productFeaturesDao, warningLogger) -> {
            ProductDao productDao = new ProductDao(session, pluDao, productFeaturesDao, warningLogger);
            return productDao.getProduct(pluCode);
        }, warning -> {
        });
    }

    /**
     * An anonymous class rather than a lambda so that the action can hold the
     * createProductDaoFilter helper. The result pairs the returned list with the count of products
     * meeting the criteria, which the DAO reports through a separate call on the same filter.
     */
    public GetProductsResult getProducts(final Filter productFilter) throws Throwable {
        return callProductDaoMethod(new ProductDaoAction<GetProductsResult>() {
            @Override
            public GetProductsResult runAction(ISession session, IPluDao pluDao,
                                               IProductFeaturesDao productFeaturesDao,
                                               IWarningLogger warningLogger) throws Throwable {
                ProductDao productDao = new ProductDao(session, pluDao, productFeaturesDao, warningLogger);
                ProductDaoFilter productDaoFilter = createProductDaoFilter(productFilter);

                ArrayList<Product> products = productDao.getProducts(productDaoFilter);
                int foundProducts = productDao.getNumberOfProductsWhichMeetCriteria(productDaoFilter);

                return new GetProductsResult(products, foundProducts);
            }

            private ProductDaoFilter createProductDaoFilter(Filter productFilter) throws SQLException {
                ProductDaoFilter productDaoFilter = new ProductDaoFilter(productFilter);
                // The limit is read from the setup key on every call, so a configuration change
                // applies without a restart. The read can throw SQLException, which the helper
                // declares.
                productDaoFilter.setResultLimit(
                        new NewSetupKey()
                                .get("Parametry programu", "Towary", "Propozycje", "Ograniczenie rozmiaru wyszukiwania")
                                .getInt()
                );
                productDaoFilter.setFetchFeatures(true);
                productDaoFilter.setOmitBlockedProducts(true);

                return productDaoFilter;
            }
        }, warning -> {
        });
    }

    /**
     * The product id is resolved by index and the recipient id by store GUID before the
     * insert-or-touch call. The commit sits inside the inner try, so it runs before the three DAOs
     * close. On failure those DAOs are already closed when the catch rolls back the still-open
     * session and rethrows.
     */
    public void addProductToAssortment(String productIndex, String storeGuid) throws Throwable {
        try (ISession session = new Session()) {
            try (AssortmentDao ad = new AssortmentDao(session);
                 HeadquartersProductDao productDao = new HeadquartersProductDao(session);
                 CompanyDao companyDao = new CompanyDao(session)) {

                Long productId = productDao.getProductId(productIndex);
                Long recipientId = companyDao.getCompanyId(storeGuid);
                ad.insertAssortmentPositionOrUpdateItsModificationTime(productId, recipientId, null);


                session.commit();
            } catch (Throwable e) {
                logError(e);
                session.rollbackIgnoringSqlException();
                throw e;
            }
        }
    }

    /**
     * Resources nest in dependency order: the GUID generator supplies the DBLogger run id, the
     * logger is handed to the Import, and the index generator gets the proposition index length
     * and a minimum index from setup. The three checks run before any write, so a disabled store,
     * a group at too shallow a level or a duplicate PLU fails with nothing written. Every write
     * shares one session and one final commit.
     */
    public String createProductProposition(Product productProposition, String storeGuid) throws Throwable {

        final String operationId = "{2898BAEB-1495-40C2-BCE8-27EED2533470}";
        final String operationDescription = "Utworzenie propozycji towaru";

        try (ISession session = new Session()) {

            String createdIndex;

            // This catch covers every nested resource, which are all closed before it runs. The
            // rollback therefore undoes the proposition record, the product and the features
            // together.
            try (GUIDGenerator guidGenerator = new GUIDGenerator(session)) {
                try (DBLogger dbLogger = new DBLogger(session, operationId, guidGenerator.generate(), operationDescription, ServiceUser.getUserId())) {
                    try (Import imp = WebServicesCommon.getWebServiceImport(session, dbLogger, ServiceUser.getUserId())) {
                        try (IIndexGenerator indexGenerator = new IndexGenerator(session, getPropositionIndexLength(),
                                new NewSetupKey()
                                        .get("Parametry programu", "Importy", "WebService", "Zapis propozycji towarów", "Minimalny indeks propozycji")
                                        .getInt()
                        )) {
                            try (IPluDao pluDao = new HeadquartersPluDao(session)) {
                                checkIfCreatingPropositionIsEnabled(storeGuid, session);
                                checkProductGroup(productProposition.getProductGroupIndex());
                                checkPluUniqueness(pluDao, productProposition.getPluList());

                                // A proposition that already carries PLUs gets an index from
                                // TowarArtIndexGenerator and is flagged immutable. Example: an
                                // empty PLU list gives false, so the index comes from
                                // generateNewPropositionIndex instead.
                                boolean isImmutableProposedProductIndex = !productProposition.getPluList().isEmpty();
                                String productIndex = isImmutableProposedProductIndex
                                        ? TowarArtIndexGenerator.getInstance().generate()
                                        : indexGenerator.generateNewPropositionIndex();
                                // Mutates the caller's Product, because createTowar later reads
                                // the index back through getProductIndex.
                                productProposition.setProductIndex(productIndex);

                                writeProductPropositionEntityToDatabase(session, productIndex, isImmutableProposedProductIndex, storeGuid);

                                writeProductAndDependantEntitiesToDatabase(productProposition, session, imp);

                                // createdIndex is assigned only after a successful commit. Any
                                // exception skips the return and leaves through the catch.
                                session.commit();
                                createdIndex = productIndex;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                logError(e);
                session.rollbackIgnoringSqlException();
                throw e;
            }

            return createdIndex;
        }
    }

    /**
     * The lazy DAO is resolved once, before the writer is built. try-with-resources closes the
     * writer after execute, whether execute returns or throws.
     */
    public Result saveAssortment(Assortment assortment, String operationId, Lazy<IProductDao> lazyProductDao) throws Exception {
        try (AssortmentWriter writer = new AssortmentWriter(assortment, lazyProductDao.get())) {
            return writer.execute(operationId);
        }
    }

    /**
     * Never returns null. A missing status becomes MissingPropositionStatusException so callers
     * can tell an unknown index from a real status.
     */
    public PropositionStatus getPropositionStatus(String productIndex) throws Throwable {
        try (ISession session = new Session();
             ProductPropositionDao productPropositionDao = new ProductPropositionDao(session)) {

            PropositionStatus result = productPropositionDao.getPropositionStatus(productIndex);
            if (result == null) {
                String exceptionMessage = String.format("Brak statusu dla towaru o indeksie %s", productIndex);
                throw new MissingPropositionStatusException(exceptionMessage);
            }
            return result;
        }
    }

    /**
     * The null check comes first, so the company attribute is never looked up for a null GUID. A
     * missing or absent attribute value also counts as disabled, because isCreatingDisabled
     * rejects null and empty values.
     */
    private void checkIfCreatingPropositionIsEnabled(String storeGuid, ISession session) {
        CompanyAttributeGetter companyAttributeGetter = new CompanyAttributeGetter();
        if (storeGuid == null
                || isCreatingDisabled(
                companyAttributeGetter
                        .getCompanyAttributeValueWithoutExceptionWhenMissingValueForGivenCompany(
                                session,
                                "Włącz możliwość tworzenia propozycji towarów",
                                storeGuid
                        )
        )
                ) {
            throw new RuntimeException("Tworzenie propozycji towarów zostało tymczasowo wyłączone.\n\nPrzepraszamy za chwilową niedogodność.");
        }
    }

    /**
     * Creation is enabled only when the attribute equals "TAK" after upper-casing. Example: "tak"
     * enables it, while "yes", "" or null disable it.
     */
    private boolean isCreatingDisabled(String companyAttributeValue) {
        return StringTools.isNullOrEmpty(companyAttributeValue) || !companyAttributeValue.toUpperCase().equals("TAK");
    }

    /**
     * Stops at the first PLU already found in the headquarters database and reports it. An empty
     * list always passes.
     */
    private void checkPluUniqueness(IPluDao pluDao, List<Plu> pluList) throws SQLException, ExistingPluException {
        for (Plu plu : pluList) {
            Plu pluFromDb = pluDao.getPlu(plu.getSplu());
            if (pluFromDb != null) {
                throw new ExistingPluException(
                        String.format("Towaru o PLU %s istnieje już w bazie Centrali", plu.getSplu())
                );
            }
        }
    }

    /**
     * The required level comes from setup, and the group index must be at least as long as
     * TowarCode reports for a full index at that level. Example: if that length is 6, a
     * four-character group index is rejected. productGroupIndex must be non-null.
     */
    private void checkProductGroup(String productGroupIndex) throws SQLException {
        int minLevel = new NewSetupKey()
                .get("Parametry programu", "Towary", "Zakładanie towarów","Poziom zakładania towarów").getInt();
        if (productGroupIndex.length() < TowarCode.getFullGrIndexLength(minLevel)) {
            throw new RuntimeException("Zakładanie towarów jest dozwolone na " + minLevel + " poziomie.");
        }
    }

    /**
     * Static, as are the helpers below: they work only on the passed session, not on the logger
     * field.
     */
    private static void writeProductPropositionEntityToDatabase(ISession session, String productIndex,
                                                                boolean isImmutableProposedProductIndex, String storeGuid) throws Throwable {
        try (IProductPropositionDao productPropositionDao = new ProductPropositionDao(session)) {
            productPropositionDao.createNewProposition(productIndex, isImmutableProposedProductIndex, storeGuid);
        }
    }

    /**
     * Features are written after writeProduct so they attach to the Towar just written. A null
     * feature list is skipped, but the producer is always written as the "Producenci" feature,
     * even when getProducer returns null.
     */
    private static void writeProductAndDependantEntitiesToDatabase(Product productProposition,
                                                                   ISession session, Import imp) throws Throwable {
        Towar product = writeProduct(productProposition, session, imp);
        if (productProposition.getProductFeatures() != null) {
            for (ProductFeature f : productProposition.getProductFeatures()) {
                writeFeature(product, session, f.getFeatureName(), f.getFeatureValue());
            }
        }
        writeFeature(product, session, "Producenci", productProposition.getProducer());
    }

    /**
     * Builds fresh DAOs for every feature. All of them use the caller's session, so each feature
     * write joins the same uncommitted transaction.
     */
    private static void writeFeature(Towar product, ISession session, String featureName, String featureValue) throws Exception {
        try (IProductDao productDao = new HeadquartersProductDao(session)) {
            try (IProductFeaturesDao productFeaturesDao = new ProductFeaturesDao(session)) {
                try (ICompanyDao companyDao = new CompanyDao(session)) {
                    ProductFeatureWriter productFeatureWriter = new ProductFeatureWriter(session, productDao, productFeaturesDao, companyDao);
                    productFeatureWriter.saveProductFeatureValue(product, featureName, featureValue);
                }
            }
        }
    }

    /**
     * The Towar is fully built before the writer is initialised with the Import. The three named
     * parameters must be set before write, since write is what uses them. The same Towar instance
     * is returned so that features can be attached to it.
     */
    private static Towar writeProduct(Product productProposition, ISession session, Import imp) throws Exception {
        try (TowarWriter productWriter = new TowarWriter()) {
            Towar product = createTowar(productProposition, session);
            productWriter.init(imp);
            productWriter.setParameter("Walidacja PLU włączona", true);
            productWriter.setParameter("Przerwanie importu w przypadku napotkania błędnego PLU", true);
            productWriter.setParameter("Centrala ma rację", true);
            productWriter.write(product);

            return product;
        }
    }

    /**
     * Order matters here. stockManagement is taken from the proposed type before
     * adjustFieldsBasedOnPlu may change that type. The export blockade starts at all levels and is
     * lifted only by adjustFieldsBasedOnPlu. setBetykieta and setDefaultCustomValues run after
     * DefaultProductFields, so their values replace any defaults filled for those fields.
     */
    private static Towar createTowar(Product productProposition, ISession session) throws Exception {
        Towar result = new Towar();
        result.setSartindex(productProposition.getProductIndex());
        result.setBytyp(productProposition.getProductType());
        result.setDprzeljmporown(productProposition.getSaleToLabelMeasureUnitFactor());
        result.setNjmporown(productProposition.getLabelMeasureUnitId());
        result.setSpkwiu(productProposition.getPkwiu());
        result.setPluList(productProposition.getPluList());
        result.setSgrindex(productProposition.getProductGroupIndex());
        result.setSnazwa(productProposition.getProductName());
        result.setSkrnazwa(productProposition.getProductShortName());
        result.setNjmsprz(productProposition.getSaleMeasureUnitId());
        result.setByvat(productProposition.getVatRateId());
        result.setSinfo(productProposition.getAdditionalInfo());
        result.setSisbn(productProposition.getIsbn());
        result.setSmarka(productProposition.getBrand());
        result.setClassification_code(productProposition.getClassificationCode());
        result.setBzablokowany(ProductExportBlockade.ALLLEVELSBLOCKADE.integerVal());
        result.setBmetka(false);

        boolean stockManagement = StockProductTypes.isStockProduct(TowarType.getTowarType(productProposition.getProductType()));
        result.setStockmanagement(stockManagement);
        // A null flag counts as false, and only the value 1 marks the product as weighed.
        result.setBwagowy(productProposition.getIsWeightProduct() != null &&
                productProposition.getIsWeightProduct() == 1);

        setProductClassFields(session, result, productProposition.getProductClassGuid());

        DefaultProductFields.fillDefaultFieldValues(session, result);

        result.setBetykieta(stockManagement);

        setDefaultCustomValues(result);
        adjustFieldsBasedOnPlu(result);
        adjustFieldsBasedOnProductGroup(result, session);

        return result;
    }

    /**
     * A null or empty GUID leaves the class fields untouched. An unknown GUID throws
     * NonExistingProductClassException, which aborts the whole proposition. Otherwise the class's
     * three attribute values and its GUID are copied onto the product.
     */
    private static void setProductClassFields(ISession session, Towar result, String productClassGuid) throws Exception {
        if (StringTools.isNullOrEmpty(productClassGuid)) {
            return;
        }

        try (IProductClassDao productClassDao = new ProductClassDao(session)) {
            KlasaTowaru productClass = productClassDao.getProductClassByGuid(productClassGuid);
            if (productClass == null) {
                throw new NonExistingProductClassException(
                        String.format("Brak klasy towaru o guidzie \"%s\".", productClassGuid),
                        productClassGuid
                );
            }
            result.setBatrwart1(productClass.getBatrwart1());
            result.setBatrwart2(productClass.getBatrwart2());
            result.setBatrwart3(productClass.getBatrwart3());
            result.setKlasaguid(productClassGuid);
        }
    }

    /**
     * Fixed values applied to every proposition regardless of the incoming Product. They override
     * whatever DefaultProductFields set for these fields.
     */
    private static void setDefaultCustomValues(Towar product) {
        product.setDprzeliczniksprz2base(1.0);

        product.setNokresusred(14);
        product.setNzapasdnimin(7);
        product.setNzapasdniopt(14);
        product.setNiloscpierwzam(1.0);
    }

    /**
     * The group is looked up by the product's group index. A missing group throws, which rolls
     * back the proposition. Otherwise the group's Nmarza and Npurchaseagelimit are copied onto the
     * product.
     */
    private static void adjustFieldsBasedOnProductGroup(Towar result, ISession session) throws Exception {
        try (IProductDao productDao = new HeadquartersProductDao(session)) {
            Towar productGroup = productDao.getProductGroup(result.getSgrindex());
            if (productGroup == null) {
                throw new RuntimeException(Messages.tr("Nie istnieje grupa towarów o indeksie: {0}", result.getSgrindex()));
            }
            result.setNmarza(productGroup.getNmarza());
            result.setNpurchaseagelimit(productGroup.getNpurchaseagelimit());
        }
    }

    /**
     * Example: a PLU list holding one code of kind 'N' unblocks export, turns a PROPOSITION type
     * into ZWYKLY and sets ACTIVE. An empty list, or one with no such code, forces PROPOSITION and
     * SALE_BLOCKED, and the all-levels blockade from createTowar stays in place.
     */
    private static void adjustFieldsBasedOnPlu(Towar product) {
        if (isRejectableBecauseDoesntHaveProperPluCode(product.getPluList())) {
            product.setBytyp(TowarType.PROPOSITION.integerVal());
            product.setNstatusaktywnosci(ProductActivityStatus.SALE_BLOCKED.integerVal());
        } else {
            product.setBzablokowany(ProductExportBlockade.UNBLOCKED.integerVal());
            if (product.getBytyp() == TowarType.PROPOSITION.integerVal()) {
                product.setBytyp(TowarType.ZWYKLY.integerVal());
            }
            product.setNstatusaktywnosci(ProductActivityStatus.ACTIVE.integerVal());
        }
    }

    /**
     * Returns false as soon as any PLU has kind 'N'. An empty list returns true.
     */
    private static boolean isRejectableBecauseDoesntHaveProperPluCode(List<Plu> pluList) {
        for (Plu plu : pluList) {
            if (PluCode.getPluCodeKind(plu.getSplu()) == 'N') {
                return false;
            }
        }
        return true;
    }

    /**
     * Only opens resources, logs and rethrows; it neither commits nor rolls back, so writes
     * persist only if the action commits itself, as runDaoMethod does. The logger parameter
     * shadows the field and is the warning sink passed into the action. Resources close in reverse
     * order before the catch logs.
     */
    private <T> T callProductDaoMethod(final ProductDaoAction<T> action, IWarningLogger logger) throws Throwable {
        try (ISession session = new Session()) {
            try (IPluDao pluDao = new HeadquartersPluDao(session)) {
                try (IProductFeaturesDao productFeaturesDao = new ProductFeaturesDao(session)) {
                    return action.runAction(session, pluDao, productFeaturesDao, logger);
                }
            }
        } catch (Throwable e) {
            logError(e);
            throw e;
        }
    }

    /**
     * The fixed length passed to the IndexGenerator for new proposition indexes.
     */
    public int getPropositionIndexLength() {
        return 8;
    }

    /**
     * The status starts at OK and is overwritten only on failure. The commit runs inside the
     * action, before callProductDaoMethod closes the session. DAO warnings are appended to the
     * Result, and the action's own return value is discarded. Any Throwable becomes InternalError
     * carrying its message, which may be null.
     */
    public <T> Result runDaoMethod(final ProductDaoAction<T> action) {
        Result result = new Result();
        result.setStatus(ImportStatus.OK.status());
        try {
            callProductDaoMethod((session, pluDao, productFeaturesDao, warningLogger) -> {
                        T result1 = action.runAction(session, pluDao, productFeaturesDao, warningLogger);
                        session.commit();
                        return result1;
                    }, warning -> result.getWarningMessages().add(warning)
            );
        } catch (Throwable e) {
            result.setErrorMessage(e.getMessage());
            result.setStatus(ImportStatus.InternalError.status());
        }
        return result;
    }

    /**
     * Returns null when the count is within the limit, and callers treat null as a pass. Example:
     * exactly 20000 indexes pass, while 20001 yield a ValidateError result.
     */
    public Result validateCount(List<String> productIndexes) {
        Result result = null;
        int maxProductCount = 20000;
        if (productIndexes.size() > maxProductCount) {
            result = new Result();
            result.setErrorMessage(Messages.tr("Maksymalna liczba towarów nie może przekraczać {0}", maxProductCount));
            result.setStatus(ImportStatus.ValidateError.status());
        }
        return result;
    }

    /**
     * The count is validated before any session opens. The action returns null because
     * runDaoMethod ignores the value.
     */
    public Result setProductBlockedToExport(final List<String> productIndexes,
                                            final Boolean isBlocked) {
        Result validation = validateCount(productIndexes);
        if (validation != null) {
            return validation;
        }
        return runDaoMethod((session, pluDao, productFeaturesDao, warningLogger) -> {
            ProductDao productDao = new ProductDao(session, pluDao, productFeaturesDao, warningLogger);
            productDao.updateFieldForProductIndexes(productIndexes, isBlocked);
            return null;
        });
    }

    /**
     * Same shape as setProductBlockedToExport: count validation, then one committed DAO update
     * reported through a Result.
     */
    public Result setProductClass(final List<String> productIndexes,
                                  final String productClassName) {
        Result validation = validateCount(productIndexes);
        if (validation != null) {
            return validation;
        }
        return runDaoMethod((session, pluDao, productFeaturesDao, warningLogger) -> {
            ProductDao productDao = new ProductDao(session, pluDao, productFeaturesDao, warningLogger);
            productDao.setProductClass(productIndexes, productClassName);
            return null;
        });
    }

    /**
     * The DAO is resolved once, before the writer is built, and the writer is closed after
     * execute.
     */
    public Result savePurchaseConditions(PurchaseConditions purchaseConditions, String operationId, Lazy<IProductDao> lazyProductDao) throws Exception {
        try (PurchaseConditionsWriter writer = new PurchaseConditionsWriter(purchaseConditions, lazyProductDao.get())) {
            return writer.execute(operationId);
        }
    }

    /**
     * Unlike the other writers, this one is not given a product DAO.
     */
    public Result createSimplePromotion(SimplePromotion promotion, String operationId) throws Exception {
        try (SimplePromotionWriter writer = new SimplePromotionWriter(promotion)) {
            return writer.execute(operationId);
        }
    }

    /**
     * ConnectionInfo builds the URL and authorization from a named configuration entry, the store
     * number and the date. HttpReader sends the request with that authorization and parses the
     * response with the given parser.
     */
    public GetEtaDeliveriesResult getEtaDeliveries(String portalStoreNumber, Date date) throws Exception {
        ConnectionInfo connectionInfo = new ConnectionInfo("Dostawy ETA", portalStoreNumber, date);
        HttpURLConnection connection = (HttpURLConnection) connectionInfo.getUrl().openConnection();
        return HttpReader.read(connection, connectionInfo.getAuthorization(),
                new EtaDeliveryResponseParser());
    }

    /**
     * Same flow as getEtaDeliveries, with a different configuration entry and a token parser.
     */
    public PortalToken getPortalToken(String portalStoreNumber, Date date) throws Exception {
        ConnectionInfo connectionInfo = new ConnectionInfo("Token dostępowy - portal.delikatesy.pl",
                portalStoreNumber, date);
        HttpURLConnection connection = (HttpURLConnection) connectionInfo.getUrl().openConnection();
        return HttpReader.read(connection, connectionInfo.getAuthorization(),
                new PortalTokenResponseParser());
    }

    /**
     * Writes one error entry: the message on its own line when present, then the full stack trace.
     */
    private void logError(Throwable t) {
        StringBuilder errorMessage = new StringBuilder();
        if (t.getMessage() != null) {
            errorMessage.append("\n").append(t.getMessage());
        }
        errorMessage.append("\n" + StackTrace.toString(t));
        logger.error(errorMessage.toString());
    }

}
