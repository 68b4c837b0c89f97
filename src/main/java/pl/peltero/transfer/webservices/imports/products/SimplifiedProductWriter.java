/*
 * Creates or updates one product from a simplified web-service record. It checks the incoming
 * entity against the database and settings, then builds a Towar: defaults for a new product, or
 * values copied from an existing product with the same index. Entity values are then applied on
 * top. The product is written through TowarWriter, followed by its purchase and sale prices, named
 * product features, assortment activity statuses and predecessor links. process opens the DAOs,
 * keeps them in fields for the helper methods, and runs every step in a fixed order on the shared
 * towar. The CDN export switch is changed before validation and restored in a finally block.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.SQLException;
import java.util.SortedSet;
import java.util.stream.Stream;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.barcode.ean.PluException;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.business.towar.PluGeneration.PluGeneratorFactory;
import pl.peltero.business.towar.PluGeneration.ProductCategory;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.ProductExportBlockade;
import pl.peltero.business.towar.ProductIndexConfig;
import pl.peltero.business.towar.TowarArtIndexGenerator;
import pl.peltero.common.ILogger;
import pl.peltero.common.headquarters.assortment.IAssortmentDao;
import pl.peltero.common.headquarters.assortment.oracle.AssortmentDao;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.JednostkaMiary;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.tools.IndexBasedPluGenerator;
import pl.peltero.transfer.imports.tools.IndexBasedPluGeneratorException;
import pl.peltero.transfer.imports.writers.CGCR.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.common.PLU.HeadquartersPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.User.UserDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplifiedPlu;
import pl.peltero.transfer.webservices.entities.SimplifiedProduct;
import pl.peltero.transfer.webservices.entities.SimplifiedProductTypeToProductTypeConverter;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MeExtendedPrice;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.CommonWritersFunctions;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.MePurchasePriceWriter;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.MeSalePriceWriter;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * One writer instance handles one SimplifiedProduct passed to the constructor. Its DAO fields and
 * session are assigned in process and are only usable while process runs, because the
 * try-with-resources there closes them at the end.
 */
public class SimplifiedProductWriter extends BaseImport<SimplifiedProduct>
{
    /**
     * Feature name under which the product symbol is stored. The uniqueness check looks up the
     * same name, so both must stay equal.
     */
    public static final String SYMBOL = "Symbol";
    private Session session;
    private IPluDao pluDao;
    private PluGenerator pluGenerator;
    private ImportFromHqProductLookup productLookup = null;
    private IProductDao productDao = null;
    /**
     * The product being assembled. Each step in process reads or extends it, and storeProduct
     * writes it.
     */
    private Towar towar;
    private ISimplifiedProductWriterDao simplifiedProductWriterDao;
    /**
     * Written into the glownydostawcaguid field of every newly created product. An existing
     * product keeps its own value.
     */
    private static final String GUID_CDZ = "{E9E43688-78EF-4A53-AD9D-C868CB6F4018}";
    private IAssortmentDao assortmentDao;
    /**
     * Controls optional behaviour: empty prices, symbol validation, PLU generation from the index,
     * and CDN export disabling.
     */
    private final SimplifiedProductWriterConfiguration simplifiedProductWriterConfiguration;

    public SimplifiedProductWriter(SimplifiedProduct entity, SimplifiedProductWriterConfiguration configuration)
    {
        super(entity);
        simplifiedProductWriterConfiguration = configuration;
        simplifiedProductWriterDao = new SimplifiedProductWriterDao();
    }

    @Override
    protected String getEntityId()
    {
        // The incoming PLU code serves as the entity id, so it may be null or empty when the PLU
        // is to be generated.
        return entity.getPluCode();
    }

    @SuppressWarnings("static-method")
    @Override
    protected Long getUserId(Session session)
    {
        try (UserDao uzytkownikDAO = new UserDao(session))
        {
            // The creating user is configured by GUID in the program setup and resolved to a user
            // reference through UserDao.
            String userGuid = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Uproszczony zapis towar\u00f3w", "GUID u\u017cytkownika tworz\u0105cego towary").getString();
            return uzytkownikDAO.lookupRefByGuid(userGuid);
        }
        catch (SQLException e)
        {
            // A database failure while resolving the user cannot be thrown as a checked exception
            // from this override, so it is wrapped unchecked.
            throw new RuntimeException(e);  //TODO: Consider handling this exception properly
        }
    }

    @Override
    protected String getOperationGuid()
    {
        return "{40467F31-B05B-45CB-B1B7-8942FEE4D1A3}";
    }

    @Override
    protected String getOperationName()
    {
        return "Utworzenie towaru";
    }

    @Override
    protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception
    {
        // The session and the towar under construction are kept in fields so that the helper
        // methods below need no parameters.
        this.session = session;
        towar = new Towar();
        pluGenerator = PluGeneratorFactory.create();
        
        try (Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId); 
      		   IPluDao pluDao = new HeadquartersPluDao(session);
      		   ImportFromHqProductLookup productLookup = imp.getImportFromHqProductLookup();
      		   IProductDao productDao = new HeadquartersProductDao(session);
      		   IAssortmentDao assortmentDao = new AssortmentDao(session);)
        {
            // The try-with-resources locals are copied into fields because the helpers read the
            // fields. They are closed when this block exits, even if a step throws.
            this.pluDao = pluDao;
            this.productLookup = productLookup;
            this.productDao = productDao;
            this.assortmentDao = assortmentDao;
            // Fetched once and passed to the PLU checks and to setDefaultProductAttributes. A null
            // value means a new product is being created.
            Towar existingProduct = getExistingProduct();
            disableCdnExportIfNecessary(session);
            // All check steps run before anything is written, so invalid input is rejected without
            // a partial product.
            checkPluUniqueness(existingProduct);
	            checkSymbolUniqueness();
	            checkProductGroupExistance();
	            checkProductIndexIsCorrect();
	            checkSaleAndPurchasePrices();
	            checkBrandFields();
	            checkPredecessors();
	            checkActivityStatus();
	            // Must precede setProductAttributesFromEntity, which adds the main PLU only when
	            // entity.getPluCode() is non-empty, including a code generated here.
	            ensureCorrectPlu(existingProduct);
	            // Sets sartindex, which addPluBasedOnProductIndexIfNeeded, the price writers and
	            // makeResult read later.
	            setGeneratedProductIndexIfNeeded();
            // Defaults come first so that setProductAttributesFromEntity can override them. For
            // example, the discount flag defaults to 1 and is then recomputed from the entity.
            setDefaultProductAttributes(existingProduct);
            setProductAttributesFromEntity();
	            addPluBasedOnProductIndexIfNeeded();
	            // The steps after this one pass towar.getLtowarref() on to prices, features,
	            // assortment and successor links, so they run after the product has been written.
	            storeProduct(imp);
	            storePurchacePrice(imp);
	            storeSalePrice(imp);
	            storeProductFeatures();
	            updateAssortment();
	            handlePredecessors();
	            makeResult();
        }
        finally
        {
            // Runs on success and on any exception, so the export switch changed in
            // disableCdnExportIfNecessary is always restored.
            resetCdnExportIfNecessary(session);
        }
    }

    private void handlePredecessors() throws SQLException  {
        // Called with this product's id before any new link is set. It also runs when no
        // predecessor is given.
        productDao.clearSuccessor(towar.getLtowarref());
        if (StringTools.isNullOrEmpty(entity.getPredecessor())) {
            return;
        }
        // Predecessors arrive as one comma-separated list of product indexes. For example, "A1,B2"
        // links products A1 and B2 to this product as its successor.
        String[] predecessors = entity.getPredecessor().split(",");
        for(String predecessorIndex : predecessors)  {
            // An index that cannot be resolved to a product id aborts the import with an
            // invalid-data error.
            Long predecessorId = productLookup.tryGetProductId(predecessorIndex);
            if (predecessorId == null)  {
                throw new InvalidDataException("Nie znaleziono poprzednika o indeksie "+entity.getPredecessor());
            }
            productDao.setSuccessorIdForProduct(predecessorId, towar.getLtowarref());
        }
    }

    Towar getExistingProduct() throws SQLException {
        Towar existingProduct = null;
        // When the index is to be generated, the product is new by definition, so no lookup is
        // made and null is returned.
        if (!productIndexShouldBeGenerated())
	            existingProduct = productDao.getProduct(entity.getProductIndex());
        return existingProduct;
    }

    private void setBlockedForExportIfEligible() throws SQLException  {
       String blockedGroupIndexesString = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Uproszczony zapis towar\u00f3w", "Grupy towar\u00f3w zablokowane do eksportu").getString();
       // The setting holds one group index per line. For example, with "12\n34" and hierarchy
       // index "1203", the first line matches as a prefix and the product is blocked on all
       // levels.
       String[] blockedGroupIndexes = blockedGroupIndexesString.split("\n");
       // Group indexes are prefixes; empty lines block nothing
       for (String bgi : blockedGroupIndexes) {
           if (!bgi.isEmpty() && entity.getHierarchyIndex().startsWith(bgi)) {
               towar.setBzablokowany(ProductExportBlockade.ALLLEVELSBLOCKADE.integerVal());
               // One match is enough, so the loop stops at the first matching prefix.
               break;
           }

       }
    }

    private void storeProductFeatures() throws Exception
    {
        // The features DAO is opened only for this step and closed when it ends. Every store
        // method below writes through the same ProductFeatureWriter.
        try (IProductFeaturesDao productFeaturesDao = new ProductFeaturesDao(session))
        {
            ProductFeatureWriter productFeatureWriter = new ProductFeatureWriter(session,productDao, productFeaturesDao, companyDao);
            storeProductSymbol(productFeatureWriter);
            storeNotInAssortmentInfo(productFeatureWriter);
            storeDistributionChannelInfo(productFeatureWriter);
            storeOriginalProductIndex(productFeatureWriter);
            storeWarrantyForCompanies(productFeatureWriter);
            storeWarrantyForPersons(productFeatureWriter);
            storeDoorToDoorWarranty(productFeatureWriter);
            storeWasteDisposalCost(productFeatureWriter);
            storeErgoHestiaGroup(productFeatureWriter);
            storeErgoHestiaSubGroup(productFeatureWriter);
            storeAccessories(productFeatureWriter);
            storeAccessoriesGroup(productFeatureWriter);
            storeSeasonalGroup(productFeatureWriter);
            storePriceFromGroup(productFeatureWriter);
            storePriceToGroup(productFeatureWriter);
            storeECode(productFeatureWriter);
            storeProductIdFeature(productFeatureWriter);
            storeExclusivenessGroup(productFeatureWriter);
        }
    }

    private void resetCdnExportIfNecessary(Session session) throws SQLException
    {
        // The configuration flag decides whether anything is reset. It is the same flag that
        // disableCdnExportIfNecessary uses.
        CommonWritersFunctions.resetCdnExportIfNecessary(session, simplifiedProductWriterConfiguration.getDisableCdnExport());
    }

    private void disableCdnExportIfNecessary(Session session) throws SQLException
    {
        CommonWritersFunctions.disableCdnExportIfNecessary(session, simplifiedProductWriterConfiguration.getDisableCdnExport());
    }

	    private void checkSaleAndPurchasePrices() {
	        // Each price is required unless its allow-empty flag is set. storePurchacePrice and
	        // storeSalePrice skip writing under exactly the opposite condition.
	        if (!simplifiedProductWriterConfiguration.getAllowEmptySalePrice() && entity.getSalePrice() == null) throw new InvalidDataException("Brak ceny sprzeda\u017cy, gdy \u017c\u0105dano utworzenia towaru.");
        if (!simplifiedProductWriterConfiguration.getAllowEmptyPurchasePrice() && entity.getPurchasePrice() == null) throw new InvalidDataException("Brak ceny zakupu, gdy \u017c\u0105dano utworzenia towaru.");
        
    }

    private void ensureCorrectPlu(Towar existingProduct) throws Exception {
        // A PLU is generated only when neither a main PLU code nor a list of PLU codes was
        // supplied.
        if (!hasPlu() && entity.getPluCodes().isEmpty()) {
            setGeneratedPlu();
        }

        // For an update, all of the existing product's codes are marked for deletion before the
        // new list is built from the entity.
        if (existingProduct != null)
            pluDao.markAllCodesToDelete(existingProduct.getLtowarref());

    }

    private boolean hasPlu() {
        return !StringTools.isNullOrEmpty(entity.getPluCode());
    }


    private boolean hasSymbol() {
        return !StringTools.isNullOrEmpty(entity.getSymbol());
    }

    /**
     * A code clashes only when it belongs to some product other than the one being updated. For a
     * new product, any existing code clashes.
     */
    private void checkPluUniqueness(Towar existingProduct) throws Exception {
        if (hasPlu() && pluExistsInDatabase(getPluInDatabaseFormat(), existingProduct))
            throw new InvalidDataException("Plu " + entity.getPluCode() + " jest ju\u017c przypisane do innego towaru.");

        if (!entity.getPluCodes().isEmpty()) {
            // Each listed code is converted to database format first, and a malformed code is
            // rejected with a PluException message.
            for (SimplifiedPlu plu : entity.getPluCodes()) {
                if (pluExistsInDatabase(getPluInDatabaseFormat(plu.getPlu()), existingProduct))
                    throw new InvalidDataException("Plu " + plu.getPlu() + " jest ju\u017c przypisane do innego towaru.");

            }
        }
    }

	    private void checkSymbolUniqueness () throws SQLException  {
        // The check is skipped when symbol validation is off, or when the configuration exempts
        // products that carry an original product index.
        if (!simplifiedProductWriterConfiguration.getValidateSymbolUniqueness())  return;
        if ((simplifiedProductWriterConfiguration.getExcludeProductWithOriginalProductIndexFromSymbolValidation()) 
    			&& !(StringTools.isNullOrEmpty(entity.getOriginalProductIndex()))) {
            return;
        }
        // A symbol is rejected only if it is given, already stored as a feature, and attached to a
        // product with a different index. Resending the same symbol for the same product passes.
        if (hasSymbol() && symbolExistsInDatabase() 
    			&& symbolIsAssignedToDifferentProduct()
        	) {
            throw new InvalidDataException("Symbol " + entity.getSymbol() + " jest ju\u017c przypisany do innego towaru.");
        }
    }

	    private boolean symbolIsAssignedToDifferentProduct() throws SQLException  {
        return simplifiedProductWriterDao.isAssignedProductFeatureToDifferentProduct(entity.getProductIndex(), SYMBOL, entity.getSymbol(), session);
    }

    private void checkBrandFields ()  {
        // Brand text and brand id are mutually exclusive. With only one of them,
        // setProductAttributesFromEntity picks that one.
        if (!StringTools.isNullOrEmpty(entity.getBrand()) && entity.getBrandId() != null)  {
            throw new InvalidDataException("Nie mo\u017cna poda\u0107 jednocze\u015bnie marki i jej identyfikatora");
        }
    }

    private void checkPredecessors() throws Exception  {
        // An empty array makes both checks pass when no predecessors are given.
        String[] predecessors = new String[0];
        if (!StringTools.isNullOrEmpty(entity.getPredecessor()))
            predecessors = entity.getPredecessor().split(",");
        for(String predecessor : predecessors)  {
            // Each listed predecessor may not already have a predecessor other than the current
            // product index.
            if (productDao.hasPredecessorOtherThan(predecessor, entity.getProductIndex())) {
                throw new InvalidDataException("W\u015br\u00f3d podanych poprzednik\u00f3w istnije taki, kt\u00f3ry ma poprzednika");
            }
        }
        // Rejects a list that names the product itself. For example, index "B2" with predecessors
        // "A1,B2" fails here.
        if (Stream.of(predecessors).anyMatch(s -> s.equals(entity.getProductIndex())))  {
            throw new InvalidDataException("Towar nie mo\u017ce by\u0107 swoim poprzednikiem/nast\u0119pnikiem");
        }
    }

    private void checkActivityStatus() throws SQLException {
        try (IProductActivityStatusDao productActivityStatusDao = new ProductActivityStatusDao(session))  {
            // The activity status must be a known status. Otherwise the entity is rejected before
            // anything is written.
            if (!productActivityStatusDao.statusExists(entity.getActivityStatus()))  {
                throw new InvalidDataException(entity, "B\u0142\u0119dny status aktywno\u015bci towaru");
            }
        }
    }

	    private void checkProductIndexIsCorrect() throws Exception {
        // A generated index always gets a valid format, so only an index supplied by the caller is
        // length-checked.
        if (productIndexShouldBeGenerated()) return;
        checkProductIndexLength(entity.getProductIndex());
    }

	    private static void checkProductIndexLength(String productIndex) throws Exception {
        SortedSet<Integer> validIndexesLength = ProductIndexConfig.getValidLengthSet();
        // Only the length is checked, against the configured set of allowed lengths. For example,
        // with the set {6, 8}, "12345" (length 5) fails and the message lists "6, 8".
        if (!validIndexesLength.contains(productIndex.length()))
	            throw new InvalidDataException(FormatInvalidLengthMessage(productIndex, validIndexesLength));
    }

	    private static String FormatInvalidLengthMessage(String productIndex,
	                                                   SortedSet<Integer> validLengths) {
        // String.format fills only the index. The joined lengths and the closing parenthesis are
        // appended afterwards.
        return String.format("Indeks %s ma niepoprawn\u0105 d\u0142ugo\u015b\u0107 (dopuszczalne d\u0142ugo\u015bci to: ", 
    			productIndex) + StringTools.joinToString(validLengths, ", ") + ").";
    }

	    @SuppressWarnings({ "boxing" })
	    private void checkProductGroupExistance() throws Exception {
        // The requirement comes from a setup flag. When it is off, any hierarchy index is accepted
        // here.
        boolean requireProductGroupExistance = new NewSetupKey().get("Parametry programu")
                                                               .get("Importy")
                                                               .get("WebService")
                                                               .get("Uproszczony zapis towar\u00f3w")
                                                               .get("Wymagaj istnienia grupy towarowej").getBoolean();
	        if (requireProductGroupExistance && !simplifiedProductWriterDao.isExistingProductGroup(entity.getHierarchyIndex(), session))
	            throw new InvalidDataException("Nie istnieje grupa towarowa \"" + entity.getHierarchyIndex() + "\".");
    }

	    private String getPluInDatabaseFormat() throws Exception {
        return getPluInDatabaseFormat(entity.getPluCode());
    }

	    private String getPluInDatabaseFormat(String pluCode) throws Exception {
        try {
            // PluCode parses and normalizes the code to the database format, so comparisons with
            // stored codes use the same form.
            return new PluCode(pluCode).asDbPlu();
        }
        catch (PluException exception) {
            // A parsing failure is reported as invalid data, with the parser's message appended
            // after a fixed prefix.
            throw new InvalidDataException(String.format("%s %s", "Niepoprawne PLU.", exception.getMessage()));
        }

    }

	    private boolean pluExistsInDatabase(String pluCode, Towar existingProduct) throws Exception {
        Plu plu = pluDao.getPlu(pluCode);
        // Not found means no clash.
        if (plu == null) {
            return false;
        }
        if (existingProduct == null) {
            return true;
        }
        // The code is treated as taken only when it is assigned to a product reference different
        // from the existing product's.
        return !plu.getLtowarref().equals(existingProduct.getLtowarref());

    }

	    private boolean symbolExistsInDatabase() throws SQLException  {
        return simplifiedProductWriterDao.symbolExistsInDatabase(entity.getSymbol(), SYMBOL, session);
    }

	    private void setGeneratedPlu() throws Exception
	    {
	        entity.setPluCode(generatePlu());
	    }

	    private String generatePlu() throws Exception {
	        // Requires pluDao to be open, so this may be called only from within process.
	        assert pluDao != null;
	        // The generator picks a free code for the hierarchy index, using
	        // ProductCategory.OTHER, and checks it against pluDao.
	        PluCode plu = pluGenerator.generatePlu(pluDao, entity.getHierarchyIndex(), ProductCategory.OTHER);
	        String pluStr = plu.asDbPlu();
	        return pluStr;
	    }

	    private void setGeneratedProductIndexIfNeeded() throws SQLException {
	        String productIndex = null;
	        if (productIndexShouldBeGenerated()) {
	        	boolean productCreationMethodIsMeWebservice = new NewSetupKey().get("Parametry programu", "Towary", "Zak\u0142adanie towar\u00f3w", "Indeks nowego towaru",
	        			"Metoda generowania nowego indeksu").getString().equalsIgnoreCase("MeWebservice");
	            // Under the MeWebservice index method (compared case-insensitively), the caller
	            // must supply the index, so an empty one is rejected instead of generated.
	            if (productCreationMethodIsMeWebservice)  throw  new InvalidDataException(Messages.tr("Indeks towaru nie mo\u017ce by\u0107 pusty, gdy wybran\u0105 metod\u0105 tworzenia indeksu jest MeWebservice"));
	            productIndex = generateProductIndex();
	        } else {
	            productIndex = entity.getProductIndex();
	        }
	        towar.setSartindex(productIndex);
	    }

	    private boolean productIndexShouldBeGenerated() {
	        // Only null or empty counts as missing. An index made of spaces is treated as
	        // supplied.
	        return entity.getProductIndex() == null || entity.getProductIndex().isEmpty();
	    }

	    private String generateProductIndex() {
	        try {
	            // Any Throwable from the generator, including errors, is reported as one generic
	            // invalid-data message.
	            return TowarArtIndexGenerator.getInstance().generate();
	        } catch  (Throwable e)  {
	            throw new InvalidDataException("Nie powiod\u0142o si\u0119 generowanie nowego indeksu towaru.");
	        }
	    }

        @SuppressWarnings("boxing")
        private void setDefaultProductAttributes(Towar existingProduct) throws Exception
	    {
	        // The SZT code is the fallback measure unit for new products and for missing units on
	        // existing ones.
	        int defaultMeasureUnit = JmCode.SZT.code();
	        if (existingProduct == null) {
	            // A new product starts with fixed defaults: SZT for sale, base and comparison
	            // units, conversion factors of 1, labels on, tickets off, a 30-day averaging
	            // period and zero margin.
	            towar.setNjmsprz(defaultMeasureUnit);
	            towar.setNjmbase(defaultMeasureUnit);
	            towar.setNjmporown(defaultMeasureUnit);
	            towar.setDprzeliczniksprz2base(1d);
	            towar.setDprzeljmporown(1d);
	            towar.setBwagowy(false);
	            towar.setByrabatowy(1);
	            towar.setBwielecen(false);
	            towar.setBcenaotwarta(false);
	            towar.setBetykieta(true);
	            towar.setNtypetykiety(1);
	            towar.setBmetka(false);
	            towar.setNtypmetki(1);
	            towar.setByeletyk(false);
	            towar.setNokresusred(30);
	            towar.setNzapasdnimin(1);
	            towar.setNzapasdniopt(1);
	            towar.setNmarza(0d);
	            towar.setNiloscpierwzam(0d);

	            towar.setGlownydostawcaguid(GUID_CDZ);
	            // This is set again in setProductAttributesFromEntity. It is also set here, before
	            // fillDefaultFieldValues runs.
	            towar.setSgrindex(entity.getHierarchyIndex());
	            DefaultProductFields.fillDefaultFieldValues(session, towar);


	        } else {
	            // For an update, all defaulted fields are copied from the stored product. Only the
	            // three measure units get a fallback: a null unit becomes SZT through getIntValue.
	            towar.setNjmsprz(getIntValue(existingProduct.getNjmsprz(), defaultMeasureUnit));
	            towar.setNjmbase(getIntValue(existingProduct.getNjmbase(), defaultMeasureUnit));
	            towar.setNjmporown(getIntValue(existingProduct.getNjmporown(), defaultMeasureUnit));
	            towar.setDprzeliczniksprz2base(existingProduct.getDprzeliczniksprz2base());
	            towar.setDprzeljmporown(existingProduct.getDprzeljmporown());
	            towar.setBwagowy(existingProduct.getBwagowy());
	            towar.setByrabatowy(existingProduct.getByrabatowy());
	            towar.setBwielecen(existingProduct.getBwielecen());
	            towar.setBcenaotwarta(existingProduct.getBcenaotwarta());
	            towar.setBetykieta(existingProduct.getBetykieta());
	            towar.setNtypetykiety(existingProduct.getNtypetykiety());
	            towar.setBmetka(existingProduct.getBmetka());
	            towar.setNtypmetki(existingProduct.getNtypmetki());
	            towar.setByeletyk(existingProduct.getByeletyk());
	            towar.setNokresusred(existingProduct.getNokresusred());
	            towar.setNzapasdnimin(existingProduct.getNzapasdnimin());
	            towar.setNzapasdniopt(existingProduct.getNzapasdniopt());
	            towar.setNmarza(existingProduct.getNmarza());
	            towar.setNiloscpierwzam(existingProduct.getNiloscpierwzam());

	            towar.setGlownydostawcaguid(existingProduct.getGlownydostawcaguid());
	            towar.setLpoziomnarzuturef(existingProduct.getLpoziomnarzuturef());
	            towar.setBatrmask1(existingProduct.getBatrmask1());
	            towar.setBatrmask2(existingProduct.getBatrmask2());
	            towar.setBatrmask3(existingProduct.getBatrmask3());
	            towar.setBatrwart1(existingProduct.getBatrwart1());
	            towar.setBatrwart2(existingProduct.getBatrwart2());
	            towar.setBatrwart3(existingProduct.getBatrwart3());
	            // Copied here, but the value is overwritten later by the entity's blockedForExport
	            // and, if the hierarchy matches, by setBlockedForExportIfEligible.
	            towar.setBzablokowany(existingProduct.getBzablokowany());
	            towar.setStockmanagement(existingProduct.getStockmanagement());
	            towar.setDobjetosc(existingProduct.getDobjetosc());
	            // The successor link is kept from the stored product. handlePredecessors handles
	            // links for this product's own predecessors.
	            towar.setSuccessorid(existingProduct.getSuccessorid());
	        }
	    }

	    @SuppressWarnings("boxing")
	    private void setProductAttributesFromEntity() throws SQLException  {
	        towar.setSnazwa(entity.getName());
	        towar.setSkrnazwa(entity.getReceiptName());
	        towar.setSgrindex(entity.getHierarchyIndex());
	        towar.setBytyp(getProductType());
	        towar.setByvat(entity.getVatRateId());
	        towar.setNszerokosc(entity.getWidth());
	        towar.setNwysokosc(entity.getHeight());
	        towar.setNglebokosc(entity.getDepth());
	        towar.setWeight(entity.getWeight());

	        towar.setFinancialtransactiontypeid(getFinancialTransactionId());
  	        // Only the value 1 switches stock handling, open price and split payment on. Any other
  	        // number means off.
  	        towar.setStockmanagement(entity.getStockHandling() == 1);
            towar.setBzablokowany(entity.getBlockedForExport());
  	        towar.setBcenaotwarta(entity.getOpenSalePrice() == 1);
      	        towar.setSplit_payment_enabled(entity.getSplitPayment() == 1);
                towar.setFinancialtransactiontypeguid(entity.getFinancialTransactionGuid());
      	        towar.setNstatusaktywnosci(entity.getActivityStatus());
         	            
            // The listed PLU codes are added before the main PLU.
            addPluCodesAndMeasureUnits();
	        if (!StringTools.isNullOrEmpty(entity.getPluCode())) {
	            towar.getPluList().add(getPlu());
	        }
	        if (!StringTools.isNullOrEmpty(entity.getBrand())) {
	        	towar.setSmarka(entity.getBrand());

	        }
	        else if (entity.getBrandId() != null)  {
	            towar.setSmarka(translateIdIntoBrand(entity.getBrandId()));
	        }
	        // Discounts are allowed only when manualDiscountDisallowed is exactly 0. Null or any
	        // other value, for example 1, gives byrabatowy 0, which replaces the default of 1.
	        boolean discountAllowed = false;
	        if (entity.getManualDiscountDisallowed() != null) {
	            if (entity.getManualDiscountDisallowed() == 0) {
	                discountAllowed = true;
	            }
	        }

	        towar.setByrabatowy(discountAllowed ? 1 : 0);
	        // A given PLU measure unit replaces both the sale and the base unit. The comparison
	        // unit and factor change only when provided.
	        if (entity.getPluMeasureUnit() != null) {
	            towar.setNjmsprz(entity.getPluMeasureUnit());
	            towar.setNjmbase(entity.getPluMeasureUnit());

	        }
	        if (entity.getLabelFactor() != null) {
	            towar.setDprzeljmporown(entity.getLabelFactor());
	        }
	        if (entity.getLabelMeasureUnit() != null) {
	            towar.setNjmporown(entity.getLabelMeasureUnit());
	        }
            // Runs after the entity's blockedForExport has been applied, so a matching blocked
            // group prefix overrides the entity's value.
            setBlockedForExportIfEligible();

	        
	    }

	    private void addPluCodesAndMeasureUnits()
	    {
	        for(SimplifiedPlu plu : entity.getPluCodes())
	        {
	            // Codes for which towar.hasPlu is true are skipped, so neither a unit nor a PLU is
	            // added for them.
	            if (towar.hasPlu(plu.getPlu())) continue;

	    		// A non-zero quantity also creates an extra measure unit with that quantity as its
	    		// conversion factor. For example, quantity 6 gives a unit converting 6 to 1. A
	    		// null or 0 quantity adds the PLU without a unit.
	    		if (plu.getQuantity() != null &&  plu.getQuantity() != 0)
	            {
	        		JednostkaMiary jm = new JednostkaMiary();
	        		jm.setLtowarref(towar.getLtowarref());
	        		jm.setNjm(plu.getMeasureUnit());
	        		jm.setDprzelicznik(plu.getQuantity());
	        		towar.getJednostkaMiaryList().add(jm);
	        	}
	    		Plu p = new Plu();
	    		p.setSplu(plu.getPlu());
	    		p.setNjm(plu.getMeasureUnit());
	    		towar.getPluList().add(p);
	        }
	    }

	    private void addPluBasedOnProductIndexIfNeeded() throws SQLException
	    {
	        // Runs only when the configuration enables it. The generator call applies its own
	        // on/off check as well.
	        if (!simplifiedProductWriterConfiguration.getGeneratePluBasedOnProductIndex()) return;
	        try
	        {
	            // Builds a PLU from the product index, set earlier by
	            // setGeneratedProductIndexIfNeeded, and appends it to the product's PLU list.
	            IndexBasedPluGenerator.generateAndAddToListIfTurnedOn(towar.getSartindex(), towar.getPluList());
	        }
	        catch (IndexBasedPluGeneratorException exception)
	        {
	            throw new InvalidDataException(String.format("%s %s", "B\u0142\u0105d generowania PLU na podstawie indeksu.", exception.getMessage()));
	        }
	    }

		private Plu getPlu() {
			Plu plu = new Plu();
			plu.setSplu(entity.getPluCode());
			if (entity.getPluMeasureUnit() != null) {
				plu.setNjm(entity.getPluMeasureUnit());
			}
			else { 
	            // Without an explicit unit, the main PLU is counted in SZT, matching the default
	            // used for new products.
	            plu.setNjm(JmCode.SZT.code());
			}
			// The main PLU is always marked as new.
			plu.setStatus(PluStatus.NOWE);
			return plu;
	    }
	    
	    private Integer getProductType() {
	        return SimplifiedProductTypeToProductTypeConverter.Convert(entity.getProductType());
	    }

	    private Long getFinancialTransactionId() throws SQLException {
	        // The financial transaction GUID is optional: no GUID means no id. A GUID that the
	        // database cannot resolve is rejected.
	        if (entity.getFinancialTransactionGuid() == null) return null;
	        Long result = simplifiedProductWriterDao.getFinancialTransactionId(entity.getFinancialTransactionGuid(),session);
	        if (result == null)  {
	            throw new InvalidDataException(String.format("Nieznany identyfikator transakcji finansowej: %s", entity.getFinancialTransactionGuid()));
	        }
	        return result;
	    }


	    private void storeProduct(Import imp) throws Exception
	    {
	        // The writer is closed after the single write. Its parameters, set by their exact
	        // names, are read by TowarWriter.
	        try (TowarWriter productWriter = new TowarWriter()) {
	        productWriter.init(imp);
	        // The parameters enable PLU validation and abort on an invalid PLU. They also allow
	        // overwriting the stock-handling flag, keep existing measure units instead of deleting
	        // them first, and let headquarters data win.
	        productWriter.setParameter("Walidacja PLU w\u0142\u0105czona", true);
	        productWriter.setParameter("Przerwanie importu w przypadku napotkania b\u0142\u0119dnego PLU", true);
	        productWriter.setParameter("Nadpisywanie flagi obs\u0142uga stanu", true);
	        productWriter.setParameter("Usu\u0144 jednostki miary przed ich importem", false);
	        productWriter.setParameter("Centrala ma racj\u0119", true);
	        productWriter.write(towar);
	        }
	    }

	    private void updateAssortment() throws SQLException
	    {
	        // Applies the product's activity status, taken from the entity, to its assortment
	        // records.
	        assortmentDao.updateActivityStatuses(towar.getLtowarref(), towar.getNstatusaktywnosci());
	    }

		private void storeProductSymbol(ProductFeatureWriter productFeatureWriter) throws Exception
	    {
	        if (hasSymbol())  {
	            productFeatureWriter.saveProductFeatureValue(towar, SYMBOL, entity.getSymbol());
        }
	    }

	    private void storePurchacePrice(Import imp) throws Exception {
	        // A missing price is skipped only when it is allowed. Otherwise
	        // checkSaleAndPurchasePrices has already rejected a null price, so a real price is
	        // written here.
	        if (simplifiedProductWriterConfiguration.getAllowEmptyPurchasePrice() && entity.getPurchasePrice() == null)  return;
	        // The price record carries the product reference and the product index together with
	        // the amount.
	        try (MePurchasePriceWriter mePurchasePriceWriter = new MePurchasePriceWriter(
                new MeExtendedPrice(towar.getLtowarref(), entity.getPurchasePrice(), towar.getSartindex()))) {
	                mePurchasePriceWriter.savePrice(imp, session);
	            }
	    }

	    private void storeSalePrice(Import imp) throws Exception {
	        if (simplifiedProductWriterConfiguration.getAllowEmptySalePrice() && entity.getSalePrice() == null)  return;
	        try (MeSalePriceWriter meSalePriceWriter = new MeSalePriceWriter(
                new MeExtendedPrice(towar.getLtowarref(), entity.getSalePrice(), towar.getSartindex()))) {
	                meSalePriceWriter.savePrice(imp, session);
	            }
	    }

	    private String translateIdIntoBrand(Integer brandId) throws SQLException  {
	        return simplifiedProductWriterDao.translateIdIntoBrand(brandId, session);
	    }

		private void storeNotInAssortmentInfo(ProductFeatureWriter productFeatureWriter) throws Exception
	    {
	        // Written for every product, unlike the optional features below, which return early
	        // when their value is null.
	        productFeatureWriter.saveProductFeatureValue(towar, "TPO_[SEMB]", entity.getOutOfAssortment().toString());
	    }

		private void storeDistributionChannelInfo(ProductFeatureWriter productFeatureWriter) throws Exception {

	    	productFeatureWriter.saveProductFeatureValue(towar, "KANAL_DYSTRYBUCJI (SEMB)", entity.getDistributionChannel());

		}

		private void storeOriginalProductIndex(ProductFeatureWriter productFeatureWriter) throws Exception
	    {
	        // Skipped when null, so an update without this value leaves any stored original index
	        // unchanged, as far as this code is concerned.
	        if (entity.getOriginalProductIndex() == null) return;
	        productFeatureWriter.saveProductFeatureValue(towar, "Indeks pierwotny", entity.getOriginalProductIndex());
	    }


		private void storeWarrantyForCompanies(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			productFeatureWriter.saveProductFeatureValue(towar, "Gwarancja dla osoby fizycznej", entity.getWarrantyForPersons());
		}


		private void storeWarrantyForPersons(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			productFeatureWriter.saveProductFeatureValue(towar, "Gwarancja dla firmy", entity.getWarrantyForCompanies());
		}

		private void storeDoorToDoorWarranty(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			productFeatureWriter.saveProductFeatureValue(towar, "Gwarancja Door-To-Door", entity.getDoorToDoorWarranty());
		}

		private void storeWasteDisposalCost(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			if (entity.getWasteDisposalCost() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "Kod KGO", entity.getWasteDisposalCost());
		}

		private void storeErgoHestiaGroup(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			if (entity.getErgoHestiaGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "Grupa Ergo Hestii", entity.getErgoHestiaGroup());
		}


		private void storeErgoHestiaSubGroup(ProductFeatureWriter productFeatureWriter) throws Exception
		{
			if (entity.getErgoHestiaSubGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "Podgrupa Ergo Hestii", entity.getErgoHestiaSubGroup());
		}
		
		private void storeAccessories(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getAccessories() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "AKCESORIA", entity.getAccessories());
		}
		
		private void storeAccessoriesGroup(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getAccessoriesGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "GRP_Akcesoria", entity.getAccessoriesGroup());
		}
		
		private void storeSeasonalGroup(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getSeasonalGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "GRP_WspSezon", entity.getSeasonalGroup());
		}
		
		private void storePriceFromGroup(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getPriceFromGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "GRP_CenaOD", entity.getPriceFromGroup());
		}
		
		private void storePriceToGroup(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getPriceToGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "GRP_CenaDO", entity.getPriceToGroup());
		}
		
		private void storeECode(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.geteCode() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "Kategoria E-KOD", entity.geteCode());
		}
		
		private void storeProductIdFeature(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getProductIdFeature() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "Product ID", entity.getProductIdFeature());
		}
		
		private void storeExclusivenessGroup(ProductFeatureWriter productFeatureWriter) throws Exception {
			if (entity.getExclusivenessGroup() == null) return;
			productFeatureWriter.saveProductFeatureValue(towar, "GRUPA WY\u0141\u0104CZNO\u015aCIOWA", entity.getExclusivenessGroup());
		}


	    private static Integer getIntValue(Integer object, int defaultValue)
	    {
	        // Unboxes with a fallback. For example, getIntValue(null, JmCode.SZT.code()) returns
	        // the SZT code, and getIntValue(5, ...) returns 5.
	        return object == null ? defaultValue : object;
	    }

	    private void makeResult()
	    {
	        // The result reports the product index actually written, which may be the generated
	        // one rather than an input value.
	        result.setEntityId(towar.getSartindex());
		}
}
