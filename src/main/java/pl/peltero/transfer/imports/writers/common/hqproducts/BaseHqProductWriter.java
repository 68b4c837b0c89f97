/*
 * Writes imported HQ products into the store database, one per write call. write finds the product
 * behind the incoming primary PLU and merges the incoming attributes with that row and with the
 * last saved definition. It then inserts or updates the towar row and saves the new definition.
 * Once the row exists, it adds missing PLU codes, moves existing codes to valid measure units and
 * inserts purchase conditions. init must run first because it prepares every query and helper on
 * the import's session, and close releases them.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.SposobZamawianiaTowaru;
import pl.peltero.business.towar.TowarArtIndexGenerator;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarKrNazwaVATApplier;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.entities.hqproducts.HqProduct;
import pl.peltero.transfer.imports.entities.hqproducts.HqPurchaseCondition;
import pl.peltero.transfer.imports.writers.CNPS.QueryPluHelper;
import pl.peltero.transfer.imports.writers.CNPS.towar.DBPluContainer;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.HqProductDefinition;
import pl.peltero.transfer.imports.writers.common.HqProductDefinitions;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.StorePluDao;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;
import pl.peltero.transfer.imports.writers.common.lookups.PaymentRefByGuidLookup;

/**
 * All fields except groupIndexResolver are set in init from a single Import and reused by every
 * write call; groupIndexResolver is created on the first insert.
 */
public abstract class BaseHqProductWriter implements IEntityWriter
{
    private Import imp;
    private ISession session;
    private IQueryPluHelper queryPluHelper;
    /**
     * Holds the definition saved on the previous import of each product, which mergeDefinition
     * compares with the current towar row to spot attributes changed in the database since then.
     */
    private HqProductDefinitions productDefinitions;
    private NamedFieldQuery productLookup;
    private NamedFieldQuery insertProduct;
    private NamedFieldQuery updateProduct;
    private NamedFieldQuery definedMeasureUnitsLookup;
    private ICompanyDao companyDao;
    private NamedFieldQuery supplierLookup;
    private PaymentRefByGuidLookup paymentLookup;
    private ManagerWarunkowZakupuPS purchaseConditionManager;
    private IHqGroupIndexResolver groupIndexResolver;
    private DefaultProductProperties productProperties;
    private IPluDao pluDao;
    private Parameters parameters;

    @Override
    public void init(Import imp) throws Exception
    {
        this.imp = imp;
        session = imp.getSession();
        // The integer array is passed to QueryPluHelper as given; its meaning is defined there.
        queryPluHelper = new QueryPluHelper(session, new int[] { 1, 2, 3, 5, 10, 20, 50 });
        productDefinitions = new HqProductDefinitions(session);
        productLookup = session.createNamedFieldQuery(productLookupSql());
        insertProduct = session.createNamedFieldQuery(insertProductSql());
        updateProduct = session.createNamedFieldQuery(updateProductSql());
        definedMeasureUnitsLookup = session.createNamedFieldQuery(definedMeasureUnitLookupSql());
        companyDao = new CachedCompanyDao(new CompanyDao(imp.getSession()));
        supplierLookup = session.createNamedFieldQuery(supplierLookupSql());
        paymentLookup = new PaymentRefByGuidLookup(session);
        purchaseConditionManager = new ManagerWarunkowZakupuPS(session);
        // The default stock, rounding and label settings are read once here, so setup changes made
        // during the import do not affect it.
        productProperties = new DefaultProductProperties();
        pluDao = new StorePluDao(session);
        SetupKey importyTowaryKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary");
        parameters = new Parameters();
        // Each flag is true only when the stored setup string equals the given identifier exactly;
        // any other value, or null, turns the option off. The flags reach DBPluContainer through
        // parameters.
        parameters.setBoolean("Ignorowanie PLU wagowych",
                "{F3BC2E92-C4FE-4B3C-A9E7-371EA3D6F65E}"
                        .equals(importyTowaryKey.get("Ignorowanie PLU wagowych").getString()));
        parameters.setBoolean("Ignorowanie PLU generowanych",
                "{2AFC45A5-3798-4791-AC5C-D7ACD56DDA15}"
                        .equals(importyTowaryKey.get("Ignorowanie PLU generowanych").getString()));
    }

    @Override
    public void write(Object entity) throws Exception
    {
        // Any entity that is not an HqProduct makes this cast throw ClassCastException.
        HqProduct product = (HqProduct) entity;

        // Loads the database PLUs for the incoming codes, applying the two ignore flags from init,
        // and serves every later PLU lookup in this call.
        IDBPluContainer dbPluContainer = new DBPluContainer(product.getPlucodes(), parameters, queryPluHelper);

        HqProductDefinition previousProductDefinition = null;
        HqProduct existingProduct = null;

        // Only the primary PLU links the incoming product to an existing row; if it is not found,
        // existingProduct stays null and no database values are merged.
        Plu primaryPlu = dbPluContainer.getPlu(product.getPrimaryplucode());
        if (primaryPlu != null)
        {
            previousProductDefinition = productDefinitions.getProductDefinition(primaryPlu.getLtowarref());
            existingProduct = getProduct(primaryPlu.getLtowarref());
        }

        mergeProduct(product, existingProduct, previousProductDefinition);

        // Produkt musi istnieć przed zapisaniem kolejnych obiektów.
        savePluCodes(product, dbPluContainer);
        // The purchase conditions use the product id that mergeProduct set, so this step has to
        // follow the save.
        createPurchaseConditions(product, dbPluContainer);

    }

    // ---------------------------------------------------------------------------------------------------------------
    // Algorytm scalania

    /**
     * Scala stan obecny i oryginalny stan z systemu i zapisuje wynik scalania.
     */
    private void mergeProduct(HqProduct product, HqProduct existingProduct,
            HqProductDefinition previousProductDefinition)
            throws SQLException, CloneNotSupportedException
    {
        // The definition is built from the incoming values before mergeDefinition overwrites any
        // of them, so it records what the source sent, not what ends up in the database.
        HqProductDefinition newProductDefinition = mergeDefinition(product, previousProductDefinition, existingProduct);

        // On insert, saveProduct assigns the new product id, so the definition's id can only be
        // set after this call.
        saveProduct(product);

        newProductDefinition.setProductId(product.getProductid());

        saveProductDefinition(newProductDefinition);
    }

    private HqProductDefinition mergeDefinition(final HqProduct product, HqProductDefinition previousProductDefinition,
            HqProduct existingProduct) throws CloneNotSupportedException
    {
        // An anonymous subclass whose initializer copies the incoming values; it is cloned below,
        // so HqProductDefinition must support clone.
        HqProductDefinition newProductDefinition = new HqProductDefinition()
        {
            {
                setActivityStatus(product.getActivitystatus());
                setName(product.getProductname());
                setVatRateId(product.getVatrate());
                setSaleMeasureUnitId(product.getSalemeasureunit());
                setLabelMeasureUnitId(product.getLabelmeasureunit());
                setLabelMeasureUnitFactor(product.getLabelmeasureunitfactor());
                setPrimaryPluCode(product.getPrimaryplucode());
            }
        };

        // Odczytaliśmy z bazy istniejący obiekt
        if (existingProduct != null)
        {
            // Reusing the existing id makes saveProduct choose the update statement instead of
            // inserting a second row.
            product.setProductid(existingProduct.getProductid());
            // Brak zapisanej definicji - przyjmujemy nową.
            if (previousProductDefinition == null)
                previousProductDefinition = (HqProductDefinition) newProductDefinition.clone();
            // Atrybuty zmienione w bazie od ostatniej zapisanej definicji zachowują wartość z bazy.
            if (!Objects.equals(previousProductDefinition.getActivityStatus(), existingProduct.getActivitystatus()))
                product.setActivitystatus(existingProduct.getActivitystatus());
            // Example: the last saved name is A, the database now holds B and the source sends C.
            // A differs from B, so the product keeps B. If the database still held A, C would be
            // written.
            if (!Objects.equals(previousProductDefinition.getName(), existingProduct.getProductname()))
                product.setProductname(existingProduct.getProductname());
            if (!Objects.equals(previousProductDefinition.getVatRateId(), existingProduct.getVatrate()))
                product.setVatrate(existingProduct.getVatrate());
            if (!Objects.equals(previousProductDefinition.getSaleMeasureUnitId(),
                    existingProduct.getSalemeasureunit()))
            {
                product.setSalemeasureunit(existingProduct.getSalemeasureunit());
            }
            if (!Objects.equals(previousProductDefinition.getLabelMeasureUnitId(),
                    existingProduct.getLabelmeasureunit()))
            {
                product.setLabelmeasureunit(existingProduct.getLabelmeasureunit());
            }
            if (!Objects.equals(previousProductDefinition.getLabelMeasureUnitFactor(),
                    existingProduct.getLabelmeasureunitfactor()))
            {
                product.setLabelmeasureunitfactor(existingProduct.getLabelmeasureunitfactor());
            }
            if (!Objects.equals(previousProductDefinition.getPrimaryPluCode(), existingProduct.getPrimaryplucode()))
                product.setPrimaryplucode(existingProduct.getPrimaryplucode());
        }
        // The returned definition holds the source values even where the product kept database
        // values, so the next import compares against what the source sent this time.
        return newProductDefinition;
    }

    private void saveProduct(HqProduct product) throws SQLException
    {
        NamedFieldQuery saveProduct = null;
        // A null id here means that no existing row was found; the new id comes from
        // AutoIncGetter.
        if (product.getProductid() == null)
        {
            product.setProductid(AutoIncGetter.getInstance().get());
            saveProduct = insertProduct;
            setCommonParameters(saveProduct, product);
            // This runs after setCommonParameters, so the BLOCKED activity status it binds is the
            // last value set, and each inserted product starts blocked whatever status was
            // imported.
            setDefaultParameters(saveProduct, product);
        }
        else
        {
            // The update statement uses only the parameters bound by setCommonParameters, so the
            // defaults are applied once, at insert.
            saveProduct = updateProduct;
            setCommonParameters(saveProduct, product);
        }
        saveProduct.executeUpdate();
    }

    private void setCommonParameters(NamedFieldQuery saveProduct, HqProduct product) throws SQLException
    {
        saveProduct.setLong("productId", product.getProductid());
        saveProduct.setInt("activityStatus", product.getActivitystatus());
        // The converted text is only bound to the query, while the product object and its
        // definition keep the name as imported.
        saveProduct.setString("name",
                ReservedChars.convert((product.getProductname()), TowarCharValidators.getShortNameValidator()));
        saveProduct.setInt("vatRateId", product.getVatrate());
        saveProduct.setInt("saleMeasureUnitId", product.getSalemeasureunit());
        saveProduct.setInt("labelMeasureUnitId", product.getLabelmeasureunit());
        saveProduct.setDouble("labelMeasureUnitFactor", product.getLabelmeasureunitfactor());
    }

    private void setDefaultParameters(NamedFieldQuery saveProduct, HqProduct product) throws SQLException
    {
        saveProduct.setInt("activityStatus", ProductActivityStatus.BLOCKED.integerVal());
        // The receipt name is derived from the product name, its VAT rate and the import time.
        saveProduct.setString("receiptName", TowarKrNazwaVATApplier.generateReceiptName(product.getProductname(),
                product.getVatrate(), imp.getCzasImportu()));
        // The resolver is created on first use, so imports that only update products never build
        // it.
        saveProduct.setString("groupIndex", getGroupIndexResolver().getGroupIndex(product));
        // Each insert takes a fresh article index from the generator.
        saveProduct.setString("productIndex", TowarArtIndexGenerator.getInstance().generate());
        saveProduct.setInt("hierarchyCode", 6);
        saveProduct.setInt("productType", TowarType.ZWYKLY.intVal());
        saveProduct.setDouble("saleMeasureUnitFactor", 1.0);
        saveProduct.setInt("weighted", 0);
        saveProduct.setInt("minimalStock", productProperties.getDefaultMinimalStock());
        saveProduct.setInt("optimalStock", productProperties.getDefaultOptimalStock());
        saveProduct.setInt("roundingPeriod", productProperties.getDefaultRoundingPeriod());
        saveProduct.setLong("userId", imp.getUzytkownikRef());
        saveProduct.setInt("firstOrderQuantity", 1);
        saveProduct.setInt("orderingMethod", SposobZamawianiaTowaru.OptimalStock.intVal());
        saveProduct.setInt("labelType", productProperties.getDefaultLabelType());
        saveProduct.setInt("stock_management", 1);
    }

    /**
     * Reads four store-wide product defaults from the setup tree in its constructor and hands them
     * to setDefaultParameters for each insert.
     */
    private class DefaultProductProperties
    {
        private Integer defaultRoundingPeriod;
        private Integer defaultMinimalStock;
        private Integer defaultOptimalStock;
        private Integer defaultLabelType;

        public DefaultProductProperties() throws SQLException
        {
            SetupKey productKey = new NewSetupKey().get("Parametry sklepu").get("Towary");

            defaultRoundingPeriod = productKey.get("Tempo sprzedaży").get("Domyślny okres uśredniania").getInt();
            defaultMinimalStock = productKey.get("Minimalny zapas w dniach").getInt();
            defaultOptimalStock = productKey.get("Maksymalny zapas w dniach").getInt();
            defaultLabelType = productKey.get("Etykiety").get("Domyślny typ etykiety").getInt();
        }

        public Integer getDefaultRoundingPeriod()
        {
            return defaultRoundingPeriod;
        }

        public Integer getDefaultMinimalStock()
        {
            return defaultMinimalStock;
        }

        public Integer getDefaultOptimalStock()
        {
            return defaultOptimalStock;
        }

        public Integer getDefaultLabelType()
        {
            return defaultLabelType;
        }

    }

    /**
     * saleMeasureUnitId fills both nJmBase and nJmSprz, and saleMeasureUnitFactor is bound to 1.0,
     * so a new product's base unit and sale unit are the same. The two send flags are fixed at 0,
     * and both time columns come from borlandsysdate.
     */
    private String insertProductSql()
    {
        return "\n" + //
                " insert into towar\n" + //
                " (\n" + //
                " \tlTowarRef\n" + //
                " \t, nStatusAktywnosci\n" + //
                " \t, sNazwa\n" + //
                " \t, byVat\n" + //
                " \t, nJmBase\n" + //
                " \t, nJmSprz\n" + //
                " \t, nJmPrzelicznik\n" + //
                " \t, dPrzelicznik\n" + //
                " \t, czasMod\n" + //
                " \t, czasUtworzenia\n" + //
                " \t, sKrNazwa\n" + //
                " \t, sGrIndex\n" + //
                " \t, sArtIndex\n" + //
                " \t, byCode\n" + //
                " \t, byTyp\n" + //
                " \t, dPrzelicznikSprz2Base\n" + //
                " \t, bWagowy\n" + //
                " \t, nZapasDniMin\n" + //
                " \t, nZapasDniOpt\n" + //
                " \t, nOkresUsred\n" + //
                " \t, lUzytkRef\n" + //
                " \t, nIloscPierwZam\n" + //
                " \t, nSposobZam\n" + //
                " \t, bySendNat\n" + //
                " \t, bySendWiecz\n" + //
                " \t, nTypEtykiety\n" + //
                " \t, stock_management\n" + //
                " \t\n" + //
                " )\n" + //
                " values\n" + //
                " (\n" + //
                " \t:productId\n" + //
                " \t, :activityStatus\n" + //
                " \t, :name\n" + //
                " \t, :vatRateId\n" + //
                " \t, :saleMeasureUnitId\n" + //
                " \t, :saleMeasureUnitId\n" + //
                " \t, :labelMeasureUnitId\n" + //
                " \t, :labelMeasureUnitFactor\n" + //
                " \t, borlandsysdate\n" + //
                " \t, borlandsysdate\n" + //
                " \t, :receiptName\n" + //
                " \t, :groupIndex\n" + //
                " \t, :productIndex\n" + //
                " \t, :hierarchyCode\n" + //
                " \t, :productType\n" + //
                " \t, :saleMeasureUnitFactor\n" + //
                " \t, :weighted\n" + //
                " \t, :minimalStock\n" + //
                " \t, :optimalStock\n" + //
                " \t, :roundingPeriod\n" + //
                " \t, :userId\n" + //
                " \t, :firstOrderQuantity\n" + //
                " \t, :orderingMethod\n" + //
                " \t, 0\n" + //
                " \t, 0\n" + //
                " \t, :labelType\n" + //
                " \t, :stock_management\n" + //
                " )";
    }

    /**
     * Changes only the attributes that mergeDefinition handles, plus czasMod; indexes, stock
     * settings and other columns set at insert are left unchanged.
     */
    private String updateProductSql()
    {
        return "\n" + //
                " update towar\n" + //
                " set\n" + //
                " \tnStatusAktywnosci = :activityStatus\n" + //
                " \t, sNazwa = :name\n" + //
                " \t, byVat = :vatRateId\n" + //
                " \t, nJmBase = :saleMeasureUnitId\n" + //
                " \t, nJmSprz = :saleMeasureUnitId\n" + //
                " \t, nJmPrzelicznik = :labelMeasureUnitId\n" + //
                " \t, dPrzelicznik = :labelMeasureUnitFactor\n" + //
                " \t, czasMod = borlandsysdate\n" + //
                " where lTowarRef = :productId";
    }

    /**
     * Returns null when no row has the given id; otherwise it fills only the columns selected by
     * productLookupSql, using the object getters of BoxingResultSet.
     */
    private HqProduct getProduct(Long productId) throws SQLException
    {
        HqProduct product = null;

        productLookup.setLong("productId", productId);
        BoxingResultSet rs = new BoxingResultSet(productLookup.executeQuery());
        if (rs.next())
        {
            product = new HqProduct();
            product.setProductid(rs.getLongObject("productId"));
            product.setActivitystatus(rs.getIntObject("activityStatus"));
            product.setProductname(rs.getString("name"));
            product.setVatrate(rs.getIntObject("vatRateId"));
            product.setSalemeasureunit(rs.getIntObject("saleMeasureUnitId"));
            product.setLabelmeasureunit(rs.getIntObject("labelMeasureUnitId"));
            product.setLabelmeasureunitfactor(rs.getDoubleObject("labelMeasureUnitFactor"));
        }
        return product;
    }

    private String productLookupSql()
    {
        return "\n" + //
                " select\n" + //
                " \tt.lTowarRef productId\n" + //
                " \t, t.nStatusAktywnosci activityStatus\n" + //
                " \t, t.sNazwa name\n" + //
                " \t, t.byVat vatRateId\n" + //
                " \t, t.nJmSprz saleMeasureUnitId\n" + //
                " \t, t.nJmPrzelicznik labelMeasureUnitId\n" + //
                " \t, t.dPrzelicznik labelMeasureUnitFactor\n" + //
                " from towar t\n" + //
                " where t.lTowarRef = :productId";
    }

    private void saveProductDefinition(HqProductDefinition productDefinition) throws SQLException
    {
        productDefinitions.saveProductDefinition(productDefinition);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Obsługa plucodów: dodawanie plucodów i zmiana miary
    private List<Plu> getMissingPluCodes(HqProduct product, IDBPluContainer dbPluContainer)
    {
        List<Plu> missingPluCodes = new ArrayList<Plu>();
        for (Plu plu : product.getPlucodes())
        {
            Plu dbPlu = dbPluContainer.getPlu(plu.getSplu());
            if (dbPlu == null)
                missingPluCodes.add(plu);
        }
        return missingPluCodes;
    }

    /**
     * New codes are stored against this product as normal PLUs in the sale unit. Then each stored
     * code of the product keeps its unit only if that unit is the sale unit or a unit defined for
     * the product in Jmiar. Example: sale unit 3, Jmiar defines 5; a code in 5 is kept, and a code
     * in 7 is updated to 3.
     */
    private void savePluCodes(HqProduct product, IDBPluContainer dbPluContainer) throws SQLException
    {
        List<Plu> missingPluCodes = getMissingPluCodes(product, dbPluContainer);

        for (Plu plu : missingPluCodes)
        {
            plu.setLtowarref(product.getProductid());
            plu.setStatus(PluStatus.ZWYKLE);
            plu.setNjm(product.getSalemeasureunit());
            pluDao.insertPlu(plu);
        }

        List<Plu> previousPluCodes = dbPluContainer.getPluList(product.getProductid());
        // A null list means the container holds no stored codes for this product, so no measure
        // units need checking.
        if (previousPluCodes == null)
            return;

        Set<Integer> productMeasureUnits = getProductMeasureUnits(product);
        for (Plu plu : previousPluCodes)
        {
            if (!productMeasureUnits.contains(plu.getNjm()))
            {
                plu.setNjm(product.getSalemeasureunit());
                pluDao.updatePlu(plu);
            }
        }
    }

    /**
     * Combines the sale unit with every unit listed in Jmiar for the product; the set drops
     * duplicates.
     */
    private Set<Integer> getProductMeasureUnits(HqProduct product) throws SQLException
    {
        Set<Integer> result = new HashSet<Integer>();
        result.add(product.getSalemeasureunit());
        definedMeasureUnitsLookup.setLong("productId", product.getProductid());
        ResultSet rs = definedMeasureUnitsLookup.executeQuery();
        while (rs.next())
            result.add(rs.getInt("measureUnitId"));
        return result;
    }

    private String definedMeasureUnitLookupSql()
    {
        return "\n" + //
                " select nJm measureUnitId\n" + //
                " from Jmiar\n" + //
                " where\n" + //
                " \tlTowarRef = :productId";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Rejestrowanie warunków zakupu
    private void createPurchaseConditions(HqProduct product, IDBPluContainer dbPluContainer) throws SQLException
    {
        SortedSet<Long> productIds = new TreeSet<Long>(dbPluContainer.getOwnerProductIds());
        productIds.add(product.getProductid());
        final HqPurchaseCondition hqPurchaseCondition = product.getPurchasecondition();
        // The supplier GUID from the incoming condition maps to the main supplier id, which every
        // condition below references either as supplier or as source.
        final Long mainSupplierId = companyDao.getCompanyId(hqPurchaseCondition.getSupplierguid());

        for (final Long productId : productIds)
        {
            SortedSet<Long> supplierIds = getSupplierIds(productId, mainSupplierId);
            for (final Long supplierId : supplierIds)
            {
                WarunekZakupu purchaseCondition = new WarunekZakupu()
                {
                    {
                        setLtowarref(productId);
                        setLdostawcaref(supplierId);
                        setLwarzakcentrref(hqPurchaseCondition.getConditionid());
                        // The incoming purchase price is used as both the purchase price and the
                        // catalogue price.
                        setDcenazak(hqPurchaseCondition.getPurchaseprice());
                        setDcenakat(hqPurchaseCondition.getPurchaseprice());
                        setNjmzam(hqPurchaseCondition.getPurchasemeasureunit());
                        setDsztukwopak(hqPurchaseCondition.getPurchasemeasureunitcapacity());
                        setBofertowy(hqPurchaseCondition.getOffer() ? 1 : 0);
                        // Each condition runs from the import date to DateTime.MAX_DATE.
                        setDataod(DateTime.getDate(imp.getCzasImportu()));
                        setDatado(DateTime.getDate(DateTime.MAX_DATE));
                        setLuzytkref(imp.getUzytkownikRef());
                        setCurrencyid(paymentLookup.get(Platnosci.GOTOWKA.guid()));
                        setByblokada(0);
                        setNpriority(99);
                        // Conditions for suppliers other than the main one record it as the source
                        // supplier, the column that supplierLookupSql filters on, so these
                        // suppliers are found again on later imports.
                        if (supplierId != mainSupplierId)
                            setSourcesupplierid(mainSupplierId);
                    }
                };

                ManagerResult result = purchaseConditionManager.insert(//
                        purchaseCondition//
                        , null//
                        , true//
                        , true//
                        , true//
                        , true //
                );

                // A failed insert is only logged as a warning, and the loop carries on with the
                // remaining products and suppliers.
                if (result.isError())
                    imp.getLogger().logWarning("Nie powiodło się dodanie warunku zakupu dla towaru " + productId + //
                            " od dostawcy " + supplierId + ": " + result.message());
            }
        }
    }

    /**
     * The main supplier is always included, even when the lookup returns no rows, and the sorted
     * set keeps the insert order stable and free of duplicates.
     */
    private SortedSet<Long> getSupplierIds(Long productId, Long hqSupplierId) throws SQLException
    {
        SortedSet<Long> result = new TreeSet<Long>();
        result.add(hqSupplierId);
        supplierLookup.setLong("productId", productId);
        supplierLookup.setLong("hqSupplierId", hqSupplierId);
        ResultSet rs = supplierLookup.executeQuery();
        while (rs.next())
            result.add(rs.getLong("supplierId"));
        return result;
    }

    /**
     * Built on the first call and then reused by later inserts; it may stay null, and close is
     * still called on it.
     */
    private IHqGroupIndexResolver getGroupIndexResolver() throws SQLException
    {
        if (groupIndexResolver == null)
            groupIndexResolver = HqGroupIndexResolvers.getResolver(session);
        return groupIndexResolver;
    }

    /**
     * Matches only conditions whose end date is today or later and whose source supplier is the
     * main supplier.
     */
    private String supplierLookupSql()
    {
        return "\n" + //
                " select wz.lOdFirmaRef supplierId\n" + //
                " from Warzak wz\n" + //
                " where wz.lTowarRef = :productId\n" + //
                " and wz.dataDo >= floor(borlandsysdate)\n" + //
                " and sourceSupplierId = :hqSupplierId";
    }

    /**
     * Releases every helper and query created in init, plus the group index resolver when one was
     * built.
     */
    @Override
    public void close() throws Exception
    {
        ResourceCloser.close(queryPluHelper);
        ResourceCloser.close(productDefinitions);
        ResourceCloser.close(productLookup);
        ResourceCloser.close(insertProduct);
        ResourceCloser.close(updateProduct);
        ResourceCloser.close(definedMeasureUnitsLookup);
        ResourceCloser.close(companyDao);
        ResourceCloser.close(supplierLookup);
        ResourceCloser.close(paymentLookup);
        ResourceCloser.close(purchaseConditionManager);
        ResourceCloser.close(groupIndexResolver);
        ResourceCloser.close(pluDao);
    }
}
