/*
 * Imports product records into the store database, one entity per write call. init first lets the
 * base writer set up the session and parameters, then copies import settings into parameters,
 * prepares the named queries and helper DAOs, and registers the writer as a commit observer that
 * close later unregisters. write loads the stored row by product index and fills defaults in
 * prepareEntity. Only when the group path can be created does it go on to class handling, PLU
 * codes, either the TowarWielocenowy or the TowarZwykly path, measure units and labels.
 * ProductUpdater binds the extra columns and reads the current row and class description from
 * towarZwykly, and beforeCommit then clears disallowed special PLUs.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import pl.peltero.business.labels.ILabelDao;
import pl.peltero.business.labels.oracle.LabelDao;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.WeightedProductPluSetter;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.tools.PluDataHelper;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;
import pl.peltero.transfer.imports.writers.CNPS.QueryPluHelper;
import pl.peltero.transfer.imports.writers.common.GrIndexHelper;
import pl.peltero.transfer.imports.writers.common.IDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IGroupPath;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.StorePluDao;
import pl.peltero.transfer.imports.writers.common.Product.BaseProductUpdater;
import pl.peltero.transfer.imports.writers.common.Product.BaseProductWriter;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;
import pl.peltero.transfer.imports.writers.common.Product.IKlasyTowarow;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.OpisKlasyTowaru;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.ProductActivityStatusChanger;
import pl.peltero.transfer.imports.writers.common.ProductActivityStatusChangerContext;

public class TowarWriter extends BaseProductWriter implements ICommitObserver {
    private NamedFieldQuery selectTowarStmt;
    private NamedFieldQuery selectWarZakForUnitRatioUpdateStmt;
    private NamedFieldQuery selectHQProductDefinition;
    private NamedFieldQuery mergeHQProductDefinition;
    /**
     * Holds the activity status taken from the product in ProductUpdater.beforeCall;
     * mergeActivityStatusToHQProductDefinition writes whatever value it holds at that moment into
     * HQProductDefinition.
     */
    private Integer hqImportedProductStatus;
    private ProductUpdater productUpdater;
    private TowarZwykly towarZwykly;
    private TowarWielocenowy towarWielocenowy;
    /**
     * Product or group indexes for which existing PLUs are updated even when "Ignorowanie zmian
     * PLU gdy PLU istnieje" is on; filled once in init from the exceptions key.
     */
    private final HashSet<String> forcePluUpdateProducts = new HashSet<String>();
    private ManagerWarunkowZakupuPS warZakMgr;
    private ProductsFieldsOverwriter productsFieldsOverwriter;
    private IProductDao productDao;
    private ProductWeightDataChanger productWeightSectionChanger;
    private WeightedProductPluSetter weightedProductPluSetter;
    private ILabelDao labelDao;
    /**
     * Resolves the product index stored in vatsplittableproductindex into a product id, logging
     * warnings through the overrides in LinkedVatSplittableProductGetter below.
     */
    private final LinkedVatSplittableProductGetter linkedVatSplittableProductGetter = new LinkedVatSplittableProductGetter();

    @Override
    public void init(Import imp) throws Exception {
        // Must run first, because the code below uses session, parameters, groupPath and pluDao,
        // which come from the base writer.
        super.init(imp);

        // Each setting is read once here into parameters, so later changes to the setup keys do
        // not affect an import that is already running.
        SetupKey importyTowaryKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary");
        parameters.setBoolean("Centrala ma rację",
                importyTowaryKey.get("Centrala ma rację").getBoolean());
        parameters.setBoolean("Ignorowanie zmian PLU gdy PLU istnieje",
                importyTowaryKey.get("Ignorowanie zmian PLU gdy PLU istnieje").getBoolean());
        parameters.setInt("Domyślny okres uśredniania",
                importyTowaryKey.get("Domyślny okres uśredniania").getInt());
        parameters.setBoolean("Przerwanie importu w przypadku napotkania błędnego PLU",
                importyTowaryKey.get("Przerwanie importu w przypadku napotkania błędnego PLU").getBoolean());
        parameters.setBoolean("Walidacja PLU włączona",
                importyTowaryKey.get("Walidacja PLU włączona").getBoolean());
        parameters.setBoolean("Usuń nieznane kody PLU",
                importyTowaryKey.get("Usuń nieznane kody PLU").getBoolean());
        parameters
            .setInt("Maksymalna liczba towarów w sekcji",
            new NewSetupKey()
                .get("Parametry sklepu", "Towary", "Sekcje wagowe", "Maksymalna liczba towarów w sekcji")
                .getInt());
        parameters.setBoolean("Nowe warunki od jutra",
            new NewSetupKey().get("Parametry sklepu", "Towary", "Warunki", "Zakupu", "Nowe warunki od jutra")
                .getBoolean());
        parameters
            .setBoolean(
                "Aktualizacja przeliczników miar warunkach zakupów",
                new NewSetupKey().get("Parametry programu", "Importy", "Warunki",
                    "Aktualizacja warunków zakupu po zmianie przelicznika jednostek miar").getBoolean());
        parameters
                .setBoolean(
                        "Ceny specjalne dostępne dla towarów bez plu",
                        new NewSetupKey().get("Parametry programu", "Towary", "Ceny specjalne", "Dostępne dla towarów bez PLU").getBoolean());

        // The flag is true only when the stored string equals this exact constant; any other
        // value, or none, leaves it false. The same holds for the next flag.
        parameters.setBoolean("Ignorowanie PLU wagowych",
                "{F3BC2E92-C4FE-4B3C-A9E7-371EA3D6F65E}".equals(importyTowaryKey.get("Ignorowanie PLU wagowych").getString()));
        parameters.setBoolean("Ignorowanie PLU generowanych",
                "{2AFC45A5-3798-4791-AC5C-D7ACD56DDA15}".equals(importyTowaryKey
                        .get("Ignorowanie PLU generowanych").getString()));

        // The split treats each of semicolon, colon, tab, newline, comma and space as a separator,
        // so "A1;B2, C3" yields "A1", "B2", an empty entry and "C3", because ", " is two
        // separators.
        String forcePluProductsKey = importyTowaryKey.get("Ignorowanie zmian PLU gdy PLU istnieje",
                "Wyj\u0105tki").getString();
        if (forcePluProductsKey != null) {
            forcePluUpdateProducts.addAll(Arrays.asList(forcePluProductsKey.split("[;:\\t\\n, ]")));
        }

        // The statements are prepared once and reused for every entity. Each use overwrites its
        // parameters, and close releases them.
        selectTowarStmt = session.createNamedFieldQuery(selectTowarByIndexSQL());
        selectWarZakForUnitRatioUpdateStmt = session.createNamedFieldQuery(selectWarZakForUnitRatioUpdateSQL());
        selectHQProductDefinition = session.createNamedFieldQuery(selectHQProductDefinitionSQL());
        mergeHQProductDefinition = session.createNamedFieldQuery(mergeHQProductDefinitionSQL());

        this.productUpdater = new ProductUpdater(imp);
        this.towarZwykly = new TowarZwykly();
        // Created before the status changer and the weight-section changer, which are both given
        // this same DAO.
        this.productDao = new CachedProductDao(StoreProductDao.class, session);
        IProductActivityStatusDao productActivityStatusDao = new ProductActivityStatusDao(imp.getSession());
        this.towarWielocenowy = new TowarWielocenowy(imp, this);
        this.warZakMgr = new ManagerWarunkowZakupuPS(this.session);
        this.productsFieldsOverwriter = new ProductsFieldsOverwriter();
        ProductActivityStatusChangerContext context = new ProductActivityStatusChangerContext();
        context.productDao = productDao;
        context.productActivityStatusDao = productActivityStatusDao;
        context.changeBaseOnStockEnabled = importyTowaryKey.get("Zmiana statusu w oparciu o stan włączona")
                .getBoolean();
        this.productActivityStatusChanger = new ProductActivityStatusChanger(context);
        this.productWeightSectionChanger = PluDataHelper.getProductWeightSectionChanger(
                imp.getLogger(), productDao, session, groupPath);
        // A "pluGeneratorDao" entry in the import repository takes precedence; without it the
        // weighted-product PLU setter uses the writer's own pluDao.
        IPluDao pluGeneratorDao = (IPluDao) imp.getRepository().get("pluGeneratorDao");
        weightedProductPluSetter = PluDataHelper.getPluSetterForWeightedProduct(
                pluGeneratorDao != null ? pluGeneratorDao : pluDao, productActivityStatusDao, imp.getLogger());
        this.labelDao = new LabelDao(session);

        // Registering makes beforeCommit and afterCommit run around commits; close unregisters the
        // writer again.
        imp.getImportController().registerCommitObserver(this);
    }

    /**
     * Gives other classes the same cached DAO instance, so cached rows are shared and not loaded
     * twice.
     */
    public IProductDao getProductDao() {
        return productDao;
    }

    @Override
    protected IQueryPluHelper createQueryPluHelper() throws Exception {
        return new QueryPluHelper(session, new int[] {1, 2, 3, 5, 10, 20, 50 } );
    }

    @Override
    protected IKlasyTowarow createKlasyTowarow() throws SQLException {
        return new KlasyTowarow(imp);
    }

    @Override
    protected IPluDao createPluDao() throws SQLException {
        return new StorePluDao(session);
    }

    @Override
    protected IGroupPath createGroupPath(Import imp) throws SQLException {
        return new CnpsGroupPath(imp.getUzytkownikRef(), imp.getSession());
    }

    @Override
    public void write(Object entity) throws Exception {
        imp.getDebugLogger().log("Przetwarzam towar : " + entity.toString());
        Towar towar = (Towar) entity;
        validateEntity(towar);
        DBObject dbTowar = getDBTowar(towar.getSartindex());
        prepareEntity(towar, dbTowar);

        // The ingredient writer is told per product whether the "Składniki towaru" field may be
        // overwritten, based on the stored row.
        ingredientsWriter.setCanOverwrieteIngredients(productsFieldsOverwriter.getOverwritingEnabled(
                "Sk\u0142adniki towaru", dbTowar));

        if(groupPath.create(towar.getSgrindex(), towar.getHierarchy_levels())) {
            OpisKlasyTowaru opisKlasy = klasyTowarow.process(towar, dbTowar);

            // Runs before the PLU containers are built and before either processor handles the
            // incoming PLU list.
            markUnknownPluAsDeleted(dbTowar);
            IDBPluContainer dbPluContainer = new DBPluContainer(towar.getPluList(), parameters, queryPluHelper);
            IDBPluContainer dbNotDeletedPluContainer =
                    new DBPluContainer(towar.getNotDeletedPluList(), parameters, queryPluHelper);

            // TowarWielocenowy.process returning false means it did not take the product, so the
            // TowarZwykly path handles it instead; exactly one of the two runs its processing per
            // product.
            if(!towarWielocenowy.process(towar, dbTowar, opisKlasy, dbPluContainer, dbNotDeletedPluContainer)) {
                towarZwykly.process(towar, dbTowar, opisKlasy, dbPluContainer, dbNotDeletedPluContainer);
            }

            saveMeasureUnits(towar);
            storeLabelData(towar);
        }
    }

    /**
     * When "Usuń nieznane kody PLU" is on, every code of an already stored product is marked for
     * deletion, so codes the incoming list does not touch stay marked.
     */
    private void markUnknownPluAsDeleted(DBObject dbTowar) throws SQLException {
        if (!parameters.getBoolean("Usu\u0144 nieznane kody PLU")){
            return;
        }
        // This option may only be combined with "Centrala ma rację"; any other setup fails the
        // assertion.
        Assert.assertTrue(parameters.getBoolean("Centrala ma racj\u0119"));

        // A product with no stored row has no codes to mark.
        if(dbTowar.empty()) {
            return;
        }

        pluDao.markAllCodesToDelete(dbTowar.getLong("lTowarRef"));
    }

    @Override
    public void close() throws Exception {
        super.close();

        imp.getImportController().unregisterCommitObserver(this);

        ResourceCloser.close(selectTowarStmt);
        ResourceCloser.close(selectWarZakForUnitRatioUpdateStmt);
        ResourceCloser.close(selectHQProductDefinition);
        ResourceCloser.close(mergeHQProductDefinition);
        ResourceCloser.close(productDao);
        ResourceCloser.close(productUpdater);
        ResourceCloser.close(towarWielocenowy);
        ResourceCloser.close(warZakMgr);
        ResourceCloser.close(labelDao);
    }

    @Override
    protected void saveMeasureUnits(Towar towar) throws Exception {
        // Unit ratios in purchase conditions are updated only after the base class has saved the
        // measure units, so the query below reads the new JMiar values.
        super.saveMeasureUnits(towar);

        if ( parameters.getBoolean("Aktualizacja przelicznik\u00f3w miar warunkach zakup\u00f3w")){
            updateWarZakOnUnitRatioChange(towar);
        }
    }

    /**
     * Recomputes the order-unit ratio of purchase conditions still valid on or after the cutoff
     * day and saves each changed condition through warZakMgr.
     */
    void updateWarZakOnUnitRatioChange(Towar towar) throws Exception {
        // The current date-time is floored to whole days, so the cutoff is midnight today, or
        // midnight tomorrow when "Nowe warunki od jutra" is set.
        double today = Math.floor(DateTime.getCurrentTDateTime());
        if(parameters.getBoolean("Nowe warunki od jutra")) {
            today++;
        }
        // Zerowy przelicznik sprzedaży jest zgłaszany jako błąd
        if(towar.getDprzeliczniksprz2base() == 0d){
            String msg =
                    "Błąd przy uaktualnianiu przeliczników jednostek miar.\n" +
                    "Przelicznik jednostki sprzedaży na jednostkę bazową = 0.\n" +
                    "Informacje o towarze:\n indeks grupy: " +
                    towar.getSgrindex() + "\n indeks towaru: " + towar.getSartindex();
            throw new RuntimeException(msg);
        }
        
        selectWarZakForUnitRatioUpdateStmt.setLong("lTowarRef", towar.getLtowarref());
        selectWarZakForUnitRatioUpdateStmt.setDouble("DataDo", today);
        selectWarZakForUnitRatioUpdateStmt.executeUpdate();

        // Each returned row is a condition whose stored ratio differs from the recomputed one.
        // Example: unit ratio 24 and sales ratio 2 give round(24/2) = 12, so only rows whose
        // dPrzelicznikZam2Sprz is not 12 come back.
        ResultSet rs = selectWarZakForUnitRatioUpdateStmt.executeQuery();
        while(rs.next()) {
            // A zero result aborts the import. Example: with no JMiar row the ratio defaults to 1,
            // and a sales ratio of 3 gives round(1/3) = 0.
            if (rs.getDouble("dNowyPrzelicznik") == 0d){
                String msg = "Błąd podczas wyliczania przelicznika warunku zakupu dla towaru o indeksie: " +
                        towar.getSartindex() + ".\nWartość przelicznika jest równa zero.";
                throw new RuntimeException(msg);
            }

            WarunekZakupu wz = new WarunekZakupu();
            wz.setLwarzakref(rs.getLong("lWarZakRef"));
            wz.setLtowarref(rs.getLong("lTowarRef"));

            // For each nullable reference the value is copied only when the column was not SQL
            // NULL, because getLong returns 0 for NULL and wasNull is the only way to tell the two
            // apart.
            long ref = rs.getLong("lOdFirmaRef");
            if (!rs.wasNull()) wz.setLdostawcaref(ref);

            ref = rs.getLong("lPromoRef");
            if (!rs.wasNull()) wz.setLpromoref(ref);

            wz.setDataod(DateTime.getDate(rs.getDouble("DataOd")));
            wz.setDatado(DateTime.getDate(rs.getDouble("DataDo")));

            ref = rs.getLong("lUzytkRef");
            if (!rs.wasNull()) wz.setLuzytkref(ref);

            wz.setByblokada(rs.getInt("byBlokada"));
            wz.setDcenazak(rs.getDouble("dCenaZak"));

            ref = rs.getLong("lWarZakCentrRef");
            if (!rs.wasNull()) wz.setLwarzakcentrref(ref);
            wz.setSindextowarudost(rs.getString("sIndexTowarDost"));
            wz.setNjmzam(rs.getInt("nJmZam"));
            // The recomputed ratio replaces the packaging quantity; every other field is copied
            // from the stored condition unchanged.
            wz.setDsztukwopak(rs.getDouble("dNowyPrzelicznik"));
            wz.setDcenakat(rs.getDouble("dCenaKat"));
            wz.setSextmagazyn(rs.getString("sExtMagazyn"));
            wz.setNpriority(rs.getInt("nPriorytet"));
            wz.setDsugcenasprz(rs.getDouble("dSugCenaProd"));
            wz.setDrabatustalony(rs.getDouble("dRabatUstalony"));
            wz.setDcenazakcentrali(rs.getDouble("dCenaKatCentrali"));
            wz.setBofertowy(rs.getInt("bOfertowy"));
            wz.setSbean(rs.getString("sBEAN"));
            ref = rs.getLong("CurrencyId");
            if (!rs.wasNull()) wz.setCurrencyid(Long.valueOf(ref));
            ref = rs.getLong("SourceSupplierId");
            if (!rs.wasNull()) wz.setSourcesupplierid(Long.valueOf(ref));

            warZakMgr.update(wz, null, true, true, true, true, parameters.getBoolean("Nowe warunki od jutra"));
        }
    }

    @Override
    protected void prepareEntity(Towar towar, DBObject dbTowar) throws Exception {
        super.prepareEntity(towar, dbTowar);

        // Runs right after the base preparation and before the defaults below are filled in.
        productActivityStatusChanger.changeBasedOnStock(towar);

        if(towar.getNokresusred() == null) {
            towar.setNokresusred(parameters.getInt("Domy\u015blny okres u\u015bredniania"));
        }
        if(towar.getNiloscpierwzam() == null) {
            towar.setNiloscpierwzam(1d);
        }
        // A missing sales-to-base ratio keeps the stored value when there is one and otherwise
        // falls back to 1.
        if(towar.getDprzeliczniksprz2base() == null) {
            if(dbTowar.getDouble("dPrzelicznikSprz2Base") != null) {
                towar.setDprzeliczniksprz2base(dbTowar.getDouble("dPrzelicznikSprz2Base"));
            } else {
                towar.setDprzeliczniksprz2base(1d);
            }
        }
        if(towar.getBwielecen() == null) {
            towar.setBwielecen(false);
        }
        if(towar.getBwielewydan() == null) {
            towar.setBwielewydan(false);
        }
        if(towar.getBatrmask1() == null) {
            towar.setBatrmask1(0L);
        }
        if(towar.getBatrwart1() == null) {
            towar.setBatrwart1(4294967295L);
        }
        // The weighted-product PLU is set before the weight-section changer runs, and the changer
        // receives the stored section and PLU numbers of the row.
        weightedProductPluSetter.setPluIfIsWeightedProduct(towar);
        productWeightSectionChanger.setWeightChannelData(
                towar, dbTowar.getInteger("nwagasekcja"), dbTowar.getInteger("nwagaplu"));
        if (towar.getNjmporown() == null){
            towar.setNjmporown(dbTowar.getInteger("nJmPrzelicznik"));
        }
        if (towar.getDprzeljmporown() == null){
            towar.setDprzeljmporown(dbTowar.getDouble("dPrzelicznik"));
        }
        // Both null and 0 count as missing here, so either one takes the stored shelf life.
        if(Tools.coalesce(towar.getNokresprzydatnosci(), 0) == 0) {
            towar.setNokresprzydatnosci(dbTowar.getInteger("nOkresPrzydatnosci"));
        }
        // A non-empty class GUID marks the product as carrying new product class attributes.
        if (!StringTools.isNullOrEmpty(towar.getKlasaguid())) {
            towar.setHasnewproductclassattributes(true);
        }
        towar.setVatsplittableproductid(getVatSplittableProductId(towar));
    }

    /**
     * The product's own index is passed along with the linked index, so the getter can report a
     * product that links to itself.
     */
    private Long getVatSplittableProductId(Towar towar) throws Exception {
        return linkedVatSplittableProductGetter.getLinkedProductId(
                towar.getSartindex(), towar.getVatsplittableproductindex());
    }

    /**
     * Adds the extra product columns to the base updater's update or insert call and hooks label,
     * status and group inheritance handling into it.
     */
    class ProductUpdater extends BaseProductUpdater {
        /**
         * getDbTowar and getOpisKlasy read state held by towarZwykly, so values are consistent
         * when the call comes from TowarZwykly's updateTowar or insertTowar.
         */
        public ProductUpdater(Import imp) throws Exception {
            super(imp);
        }

        /**
         * Column and parameter names shared by getAdditionalUpdateColumns and
         * setAdditionalUpdateParams; each of the 16 names must appear in both methods.
         */
        private class Fields {
            public static final String batrwart = "batrwart";
            public static final String batrmask = "batrmask";
            public static final String njmprzelicznik = "njmprzelicznik";
            public static final String dprzelicznik = "dprzelicznik";
            public static final String nwagasekcja = "nwagasekcja";
            public static final String nwagaplu = "nwagaplu";
            public static final String skodplanogramu = "skodplanogramu";
            public static final String localorderingdisallowed = "localorderingdisallowed";
            public static final String vatsplittableproductid = "vatsplittableproductid";
            public static final String vatsplittablevaluepercentage = "vatsplittablevaluepercentage";
            public static final String onsitevatrateid = "onsitevatrateid";
            public static final String productcategory = "productcategory";
            public static final String maximalorderquantity = "maximalorderquantity";
            public static final String successor_id = "successor_id";
            public static final String complement_to_min_sale_u_stock = "complement_to_min_sale_u_stock";
            public static final String stock_management = "stock_management";
        }

        @Override
        protected List<String> getAdditionalUpdateColumns() {
            return Tools.concat(super.getAdditionalUpdateColumns(),
                    Arrays.asList(Fields.batrwart, Fields.batrmask, Fields.njmprzelicznik, Fields.dprzelicznik,
                            Fields.nwagasekcja, Fields.nwagaplu, Fields.skodplanogramu, Fields.localorderingdisallowed, Fields.vatsplittableproductid,
                            Fields.vatsplittablevaluepercentage, Fields.onsitevatrateid, Fields.productcategory,
                            Fields.maximalorderquantity, Fields.successor_id, Fields.complement_to_min_sale_u_stock,
                            Fields.stock_management));
        }

        @Override
        protected void setAdditionalUpdateParams(NamedFieldQuery query, Towar towar) throws SQLException {
            super.setAdditionalUpdateParams(query, towar);
            DBObject dbTowar = getDbTowar();
            OpisKlasyTowaru opisKlasy = getOpisKlasy();
            query.setLong(Fields.batrwart, opisKlasy.bAtrWart1);
            query.setLong(Fields.batrmask, opisKlasy.bAtrMask1);
            query.setInt(Fields.njmprzelicznik, towar.getNjmporown());
            query.setDouble(Fields.dprzelicznik, towar.getDprzeljmporown());
            query.setInt(Fields.nwagasekcja, towar.getWagasekcja());
            query.setInt(Fields.nwagaplu, towar.getWagaplu());
            query.setString(Fields.skodplanogramu, towar.getSkodplanogramu());
            query.setBoolean(Fields.localorderingdisallowed, towar.getLocalorderingdisallowed());
            query.setLong(Fields.vatsplittableproductid, towar.getVatsplittableproductid());
            query.setDouble(Fields.vatsplittablevaluepercentage, towar.getVatsplittablevaluepercentage());
            query.setInt(Fields.onsitevatrateid, towar.getOnsitevatrateid());
            query.setInt(Fields.productcategory, towar.getProductcategory());
            query.setInt(Fields.maximalorderquantity, towar.getMaximalorderquantity());
            query.setLong(Fields.successor_id, towar.getSuccessorid());
            query.setInt(Fields.complement_to_min_sale_u_stock, towar.getComplementtominsaleustock());
            query.setBoolean(Fields.stock_management, towar.getStockmanagement());
            // When the successor differs from the stored one, the new successor is marked to be
            // sent to POS. Objects.equals treats two nulls as no change.
            if (!Objects.equals(towar.getSuccessorid(), dbTowar.getLong(Fields.successor_id))){
                productDao.markProductSendToPos(towar.getSuccessorid());
            }
        }

        @Override
        protected void beforeInsert(Towar towar) throws SQLException {
            super.beforeInsert(towar);
            productsFieldsOverwriter.setProductFieldsInheritedFromGroup(
                    towar, productDao.getProductGroup(towar.getSgrindex()));
        }

        @Override
        protected void beforeUpdate(Towar towar) throws SQLException {
            super.beforeUpdate(towar);
            DBObject dbTowar = getDbTowar();
            productsFieldsOverwriter.overwriteProductFields(towar, dbTowar);
            if (productsFieldsOverwriter.getHomestoreComparingEnabled("Status aktywno\u015bci", dbTowar)){
                compareActivityStatusWithHQProductDefinition(towar);
            }
            processLabelAfterProductEdition(dbTowar, towar);
        }

        @Override
        protected void beforeCall(Towar towar) {
            super.beforeCall(towar);
            Assert.assertFalse(towar.getBwielecen() &&
                    TowarType.getTowarType(towar.getBytyp()) == TowarType.TOWARGRUPUJACY);
            hqImportedProductStatus = towar.getNstatusaktywnosci();
        }

        /**
         * When a HQProductDefinition row exists and the stored local status differs from it, the
         * stored status replaces the incoming one. Example: HQ 1, local 3, import 1 gives 3; if
         * local is also 1, the imported value stands.
         */
        private void compareActivityStatusWithHQProductDefinition(Towar towar) throws SQLException {
            DBObject dbTowar = getDbTowar();
            selectHQProductDefinition.setLong("productId", towar.getLtowarref());
            ResultSet hrs = selectHQProductDefinition.executeQuery();
            if (hrs.next()) {
                if (dbTowar.getInt("nstatusaktywnosci") != hrs.getInt("activityStatus")){
                    towar.setNstatusaktywnosci(dbTowar.getInteger("nstatusaktywnosci"));
                }
            }
            // Clears the parameters so the next product starts from an empty binding.
            selectHQProductDefinition.clearParameters();
        }

        /**
         * True when any field shown on a shelf label differs between the stored row and the
         * import: name, units, both ratios, label flag, label type or brand. Objects.equals treats
         * a field that is null on both sides as unchanged.
         */
        private boolean isLabalCreationNeeded(DBObject dbProduct, Towar product) throws SQLException {
            return !Objects.equals(dbProduct.getString("snazwa"), product.getSnazwa())
                || !Objects.equals(dbProduct.getInteger("njmsprz"), product.getNjmsprz())
                || !Objects.equals(dbProduct.getInteger("njmbase"), product.getNjmbase())
                || !Objects.equals(
                        dbProduct.getDouble("dprzeliczniksprz2base"), product.getDprzeliczniksprz2base())
                || !Objects.equals(dbProduct.getDouble("dprzelicznik"), product.getDprzeljmporown())
                || !Objects.equals(dbProduct.getInteger("njmprzelicznik"), product.getNjmporown())
                || !Objects.equals(dbProduct.getBoolean("betykieta"), product.getBetykieta())
                || !Objects.equals(dbProduct.getInteger("ntypetykiety"), product.getNtypetykiety())
                || !Objects.equals(dbProduct.getLong("brandid"), brandLookup.getBrandId(product.getSmarka()));
        }

        private void processLabelAfterProductEdition(DBObject dbProduct, Towar product) throws SQLException {
            if (!isLabalCreationNeeded(dbProduct, product)){
                return;
            }
            // The label is dated at the import time and attributed to the import user, with
            // productEdition as the reason.
            labelDao.createLabelForProduct(
                    product.getLtowarref(),
                    DateTime.getDate(imp.getCzasImportu()),
                    imp.getUzytkownikRef(),
                    LabelPrintoutReason.productEdition);
        }

        @Override
        public DBObject getDbTowar() {
            return towarZwykly.getDbTowar();
        }

        @Override
        protected OpisKlasyTowaru getOpisKlasy() {
            return towarZwykly.getOpisKlasy();
        }
    }

    /**
     * Processor for products that are not handled by TowarWielocenowy; it stores rows through
     * productUpdater and mirrors the activity status to HQProductDefinition.
     */
    private class TowarZwykly extends BaseProductProcessor {

        @Override
        protected boolean updateLocalProduct() throws SQLException{
            return super.updateLocalProduct() && !dbTowar.getBoolean("bwielecen");
        }

        @Override
        public void finalizeProcessing() throws SQLException {
            // The HQ status merge runs only after the base finalization completes.
            super.finalizeProcessing();
            mergeActivityStatusToHQProductDefinition();
        }

        @Override
        public void updateTowar() throws SQLException {
            productUpdater.callUpdate(towar);
        }

        @Override
        public void insertTowar() throws SQLException {
            productUpdater.callInsert(towar);
        }

        /**
         * Upserts one HQProductDefinition row per product id with the status kept in
         * hqImportedProductStatus.
         */
        private void mergeActivityStatusToHQProductDefinition() throws SQLException {
            mergeHQProductDefinition.setLong("productId", towar.getLtowarref());
            mergeHQProductDefinition.setInt("activityStatus", hqImportedProductStatus);
            mergeHQProductDefinition.executeUpdate();
            mergeHQProductDefinition.clearParameters();
        }

        @Override
        public void processPlu(IDBPluContainer dbPluLookup) throws SQLException {
            Long lTowarRef = towar.getLtowarref();
            List<String> ommittedPlu = new ArrayList<String>();
            List<String> movedPlu = new ArrayList<String>();
            Set<String> pluAlreadyProcessed = new HashSet<String>();
            // Computed once per product; when updates are forced, existing PLUs are processed even
            // with "Ignorowanie zmian PLU gdy PLU istnieje" on.
            boolean ignorePlu = !pluUpdateForced();

            for (Plu plu : towar.getPluList()) {
                // Only a code that was actually written counts as processed, so a duplicate of a
                // code that was skipped is checked again.
                if (pluAlreadyProcessed.contains(plu.getSplu()))
                    continue;

                Plu dbPlu = dbPluLookup.getPlu(plu.getSplu());
                if (dbPlu != null && parameters.getBoolean("Ignorowanie zmian PLU gdy PLU istnieje") && ignorePlu) {
                    ommittedPlu.add(plu.getSplu() + " (PLU istnieje w bazie danych)");
                    continue;
                }
                // Kinds 'W' and 'C' are skipped as weighted, and kind 'G' as generated, each only
                // when its own flag is set.
                if(parameters.getBoolean("Ignorowanie PLU wagowych") &&
                        (plu.getPluKind() == 'W' || plu.getPluKind() == 'C')){
                    ommittedPlu.add(plu.getSplu() + " (PLU jest wagowe)");
                    continue;
                }
                if(parameters.getBoolean("Ignorowanie PLU generowanych") &&
                        (plu.getPluKind() == 'G')){
                    ommittedPlu.add(plu.getSplu() + " (PLU jest generowane)");
                    continue;
                }

                normalizePluStatus(plu);

                int stat = plu.getBystatus();
                // -1 stands for "no stored status", which never matches a PluStatus value in the
                // checks below.
                int dbStat = dbPlu != null && dbPlu.getBystatus() != null ? dbPlu.getBystatus() : -1;
                boolean bNoChanges = false;

                // The code is stored under another product. An incoming normal PLU is moved here,
                // unless "Centrala ma rację" is off and the stored code is local. Any other
                // incoming status leaves the other product untouched.
                if (dbPlu != null && !dbPlu.getLtowarref().equals(lTowarRef)) {
                    if (stat == PluStatus.ZWYKLE.intVal()) {
                        if (!parameters.getBoolean("Centrala ma racj\u0119") && dbPlu.getBlokalne()) {
                            ommittedPlu.add(plu.getSplu() + " (PLU lokalne znaleziono przy innym towarze)");
                            bNoChanges = true;
                        } else {
                            plu.setStatus(PluStatus.NOWE);
                            // The product that loses the code gets its modification time updated
                            // by the import user.
                            productDao.updateLastModification(dbPlu.getLtowarref(), imp.getUzytkownikRef());
                            movedPlu.add(plu.getSplu());
                        }
                    } else {
                        bNoChanges = true;
                    }
                } else {
                    // The code is new or already belongs here. A normal PLU keeps a live stored
                    // status, or becomes new when there is none or it was deleted. A deleted PLU
                    // is marked for deletion only when the stored code is new or normal.
                    if (stat == PluStatus.ZWYKLE.intVal()) {
                        if (dbPlu != null && (dbStat != PluStatus.DOUSUNIECIA.intVal() && dbStat != PluStatus.USUNIETE
                                .intVal())) {
                            plu.setBystatus(dbPlu.getBystatus());
                        } else {
                            plu.setStatus(PluStatus.NOWE);
                        }
                    } else { // PLU jest usunięte
                        if (dbPlu != null && (dbStat == PluStatus.NOWE.intVal() || dbStat == PluStatus.ZWYKLE.intVal())) {
                            plu.setStatus(PluStatus.DOUSUNIECIA);
                        } else {
                            bNoChanges = true;
                        }
                    }
                }

                if (!bNoChanges) {
                    plu.setLtowarref(lTowarRef);
                    // Whether a stored code was found decides between insert and update, and the
                    // product reference is set first in both cases.
                    if (dbPlu == null)
                        pluDao.insertPlu(plu);
                    else
                        pluDao.updatePlu(plu);

                    pluAlreadyProcessed.add(plu.getSplu());
                }
            }

            logPluChanges(ommittedPlu, movedPlu);
        }

        /**
         * True when the product index, or any group index reached by walking up from its group, is
         * in forcePluUpdateProducts.
         */
        private boolean pluUpdateForced() throws SQLException {
            if (forcePluUpdateProducts.contains(towar.getSartindex())) {
                return true;
            } else {
                try {
                    String productGroup = towar.getSgrindex();
                    // The loop has no exit of its own other than a match, so the walk stops either
                    // at a listed group or when getGroupIndex throws a RuntimeException, which
                    // counts as "not forced".
                    while(!forcePluUpdateProducts.contains(productGroup)) {
                        productGroup = GrIndexHelper.getInstance().getGroupIndex(productGroup);
                    }
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
    }

    /**
     * Reuses the prepared statement; the single next() moves the cursor onto the row matched by
     * sArtIndex before it is wrapped in a DBObject.
     */
    private DBObject getDBTowar(String productIndex) throws SQLException {
        selectTowarStmt.setString("SARTINDEX", productIndex);
        final ResultSet rs = selectTowarStmt.executeQuery();
        rs.next();
        DBObject dbTowar = new DBObject(rs);
        return dbTowar;
    }

    @Override
    protected String selectTowarSQL() {
        return "\n select "
                + " lTowarRef, sArtIndex, sGrIndex, byTyp, dPrzelicznikSprz2Base, njmBase, nJmSprz, nJmPrzelicznik,"
                + " dPrzeliczniksprz2base, dPrzelicznik, dCenaSprzed, decode(lKlasaRef, 0, null, lKlasaRef) as lKlasaRef, bAtrWart, bAtrMask,"
                + " nstatusaktywnosci, sNazwa, skrnazwa, byVAT, bWieleWydan, nWagaSekcja, nWagaPlu, nvl(bWieleCen, 0) as bWieleCen,"
                + " (select snazwa from klasa where lKlasaRef = t.lKlasaRef ) as sKlasaNazwa,"
                + " alternativevatrate, dutyfreezonerestrictions, dutyfreezonevatrateshandling, financialtransactiontypeid,"
                + " bcenaotwarta, byrabatowy, bwagowy, dZapasJmMax maximalStock, byElEtyk, lopakref, nMarza,"
                + " nokresprzydatnosci, nokresusred, byweighttype, npurchaseagelimit, nsaleagelimit,"
                + " bincreasedrisk, bselfservicenotallowed, nweighttolerance, nsecurityweight, nzapasdniopt,"
                + " excluded_from_set_compensation, successor_id, complement_to_min_sale_u_stock, min_stock_in_sale_unit"
                + ", alternative_prices_allowed, ntypetykiety, nZapasDniMin min_stock_in_days, nSposobZam order_method,"
                + " quantity_required, weight, gross_weight, stock_management, betykieta, only_for_automatic_sale,"
                + " brandid"
                + "\n from towar t ";
    }

    private String selectWarZakForUnitRatioUpdateSQL() {
        // The (+) outer joins keep conditions that have no JMiar row for their order unit; nvl
        // then uses 1 as their unit ratio.
        return "\n	SELECT"
                + "\n		round(nvl(jm.dPrzelicznikJm2Base, 1) / t.dPrzelicznikSprz2Base) dNowyPrzelicznik"
                + ", \n		w.* "
                + "\n	FROM "
                + "\n		WarZak w, "
                + "\n		JMiar jm, "
                + "\n		Towar t "
                + "\n	WHERE"
                + "\n		w.lTowarRef = :lTowarRef "
                + "\n		AND t.lTowarRef = w.lTowarRef "
                + "\n		AND w.lTowarRef = jm.lTowarRef(+) "
                + "\n		AND w.nJmZam = jm.nJm(+) "
                + "\n		AND w.dPrzelicznikZam2Sprz <> round(nvl(jm.dPrzelicznikJm2Base, 1) / t.dPrzelicznikSprz2Base) "
                + "\n		AND w.DataDo >= :DataDo ";
    }

    private String selectHQProductDefinitionSQL() {
        // Reads the status last recorded for a product;
        // compareActivityStatusWithHQProductDefinition only uses it when a row exists.
        return "select productId, activityStatus from HQProductDefinition"
                + " where productId = :productId";
    }

    private String mergeHQProductDefinitionSQL() {
        // Updates the status when a row for the product id exists and inserts one otherwise, so
        // each product id has at most one row written through this statement.
        return "\n merge into HQProductDefinition hq"
                + "\n using ("
                + "\n 	select"
                + "\n 	:productId productId"
                + "\n 	, :activityStatus activityStatus"
                + "\n 	from dual"
                + "\n ) dataset"
                + "\n on (hq.productId = dataset.productId)"
                + "\n when matched then"
                + "\n 	update set hq.activityStatus = dataset.activityStatus"
                + "\n when not matched then"
                + "\n 	insert (hq.productId, hq.activityStatus)"
                + "\n 	values (dataset.productId, dataset.activityStatus)";
    }

    private String selectTowarByIndexSQL() {
        // Adds the index filter to the base column list; callers bind SARTINDEX before executing.
        return selectTowarSQL() + "where sArtIndex = :SARTINDEX";
    }

    /**
     * Routes the getter's two problem cases, a product linked to itself and a linked index with no
     * product, to warnings in the import log.
     */
    class LinkedVatSplittableProductGetter extends LinkedIndexProductGetter {
        @Override
        public void logLinkedToSameIndex(String productIndex) {
            imp.getLogger().logWarning(
                    Messages.tr("Towar z typem 'usługa sprzedaży na miejscu' o indeksie: {0}" +
                            " jest dowiązany do samego siebie.", productIndex));
        }

        @Override
        public void logMissingLinkedIndex(String productIndex, String linkedProductIndex) {
            imp.getLogger().logWarning(
                    Messages.tr("Brak towaru o indeksie: {0} dowiązanego jako usługa sprzedaży na miejscu" +
                            " do towaru {1}.", linkedProductIndex, productIndex));
        }
    }

    @Override
    public void beforeCommit() throws Exception {
        if (parameters.getBoolean("Ceny specjalne dostępne dla towarów bez plu")) {
            return;
        }
        productDao.deleteDisAllowedSpecialPlu();
    }

    @Override
    public void afterCommit() {
    }
}
