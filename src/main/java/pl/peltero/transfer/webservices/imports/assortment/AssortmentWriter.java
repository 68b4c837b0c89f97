/*
 * Writes one store's assortment, received as a web-service entity, into the database. process runs
 * the steps in a fixed order. It resolves the store and product ids, prepares the store on its
 * first export and, on a complete export, drops products missing from the message. It then merges
 * positions into asortpoz2, finds or creates suppliers, rewrites product-supplier links, deletes
 * old conditions and inserts new sale and purchase conditions. The steps share the fields set in
 * process and the entity's positions. databaseLookups fills each position with ProductInfo and
 * createSuppliers fills supplier ids, so later steps rely on that order.
 */
package pl.peltero.transfer.webservices.imports.assortment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.business.firma.ActivityStatus;
import pl.peltero.business.firma.GroupType;
import pl.peltero.business.firma.OrderSendingType;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.firma.VatPayerType;
import pl.peltero.business.platnosc.Platnosci;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.warunki.AdditionalPrices;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.misc.ContractorNumberGenerator;
import pl.peltero.db.misc.GUIDGenerator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ExecutionTimeBuilder;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StopWatch;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.entities.KlasaTowaru;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.CGCR.SupplierWriter;
import pl.peltero.transfer.imports.writers.common.ProductClass.CachedProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.IProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductClass.ProductClassDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.CachedProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.webservices.entities.Assortment;
import pl.peltero.transfer.webservices.entities.AssortmentPosition;
import pl.peltero.transfer.webservices.entities.Contractor;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.entities.PurchaseCondition;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SaleCondition;
import pl.peltero.transfer.webservices.entities.SalePrice;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.SapConverters;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * Import step for a single Assortment entity; init must run before process so the managers and
 * DAOs exist, and close releases them afterwards.
 */
public class AssortmentWriter extends BaseImport<Assortment> {
	// dane do cache'owania
	private Set<Long> idsOfProductsToSave;

	// inne
	private Session session;
	/**
	 * Passed on to the web-service import used when a new supplier has to be written.
	 */
	private ILogger dbLogger;
	private Long userId;
	/**
	 * Collects warnings for skipped conditions and prices, and anything ProductValidator adds
	 * while statuses are checked.
	 */
	private Result result;

	/**
	 * Shared by removeConditions and savePurchaseConditions; inserted purchase conditions are only
	 * flushed by its sendBatch call at the end of savePurchaseConditions.
	 */
	private ManagerWarunkowZakupuCR purchaseConditionsManager;
	/**
	 * Both DAOs are wrapped in their cached variants in init and closed in close.
	 */
	private IProductClassDao productClassDao;
	private IProductFeaturesDao productFeaturesDao;

	/**
	 * Read once in the constructor from the "Klasa towaru z cechy" setup key; used only when the
	 * store takes product classes from a feature.
	 */
	private final String productFeatureNameForClass;
	private final String defaultClassName;

	/**
	 * Reads both feature-class settings eagerly, so a failing setup lookup stops the writer from
	 * being built at all.
	 */
	public AssortmentWriter(Assortment entity) throws SQLException {
		super(entity);
		SetupKey key = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Zapis asortymentu", "Klasa towaru z cechy");
		productFeatureNameForClass = key.get("Nazwa cechy").getString();
		defaultClassName = key.get("Domyślna nazwa klasy").getString();
	}

	@Override
	protected String getEntityId() {
		// Uses the store number from the message, because the store's database id is only resolved
		// later in databaseLookups.
		return entity.getStoreNumber().toString();
	}

	@Override
	protected String getOperationGuid() {
		return "{7677FEC6-5EE7-4251-847B-DEDB2AEE2CB0}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis asortymentu";
	}

	@Override
	protected void init(Session session) throws Exception {
		// The base init runs first, then the purchase conditions manager and DAOs are bound to the
		// same session that process later receives.
		super.init(session);

		purchaseConditionsManager = new ManagerWarunkowZakupuCR(session);
		productClassDao = new CachedProductClassDao(new ProductClassDao(session));
		productFeaturesDao = new CachedProductFeaturesDao(new ProductFeaturesDao(session));
	}

	@Override
	protected void process(Session session, ILogger ilogger, Long userId, Result result) throws Exception {
		// These fields are set here and not in init, so every private step depends on process
		// having started.
		this.session = session;
		this.dbLogger = ilogger;
		this.userId = userId;
		this.result = result;

		ExecutionTimeBuilder executionTimeBuilder = new ExecutionTimeBuilder("AssortmentWriter processing stats:");

		StopWatch sw = new StopWatch();
		sw.start();
		// Must run first: it sets the store id and each position's ProductInfo, which every later
		// step reads.
		databaseLookups();
		executionTimeBuilder.addSubHeader("Execution time:");
		executionTimeBuilder.addExecutionTime("databaseLookups:", sw.stop());

		// Runs after the lookups because it needs the store id; a first export that is not
		// complete throws here before any assortment row is touched.
		handleFirstExecution();

		if(entity.getCompleteExport()) {
			sw.start();
			removeProductsFromAssorment();
			executionTimeBuilder.addExecutionTime("removeProductsFromAssorment:", sw.stop());
		}

		sw.start();
		saveAssortment();
		executionTimeBuilder.addExecutionTime("saveAssortment:", sw.stop());

		sw.start();
		// Suppliers must have contractor ids before saveProductSuppliers and
		// savePurchaseConditions use them.
		createSuppliers();
		executionTimeBuilder.addExecutionTime("createSuppliers:", sw.stop());

		sw.start();
		// Can clear purchase conditions of products without stock management, so
		// savePurchaseConditions later inserts nothing for them.
		saveProductSuppliers();
		executionTimeBuilder.addExecutionTime("saveProductSuppliers:", sw.stop());

		sw.start();
		// Runs before both inserts so the old conditions for the affected products are gone when
		// new ones are written.
		removeConditions();
		executionTimeBuilder.addExecutionTime("removeConditions:", sw.stop());

		sw.start();
		saveSaleConditions();
		executionTimeBuilder.addExecutionTime("saveSaleConditions:", sw.stop());

		sw.start();
		savePurchaseConditions();
		executionTimeBuilder.addExecutionTime("savePurchaseConditions:", sw.stop());

		logger.info(executionTimeBuilder.build()+"\n");
	}

	@Override
	public void close() throws Exception {
		super.close();
		// Resources created in init are closed after the base class has released its own.
		ResourceCloser.close(purchaseConditionsManager);
		ResourceCloser.close(productClassDao);
		ResourceCloser.close(productFeaturesDao);
	}

	/**
	 * Builds the set lazily on the first call and reuses it later, so it must not be called before
	 * databaseLookups has set ProductInfo on every position. Positions pointing to the same
	 * product collapse into one id.
	 */
	private Set<Long> getIdsOfProductsToSave() {
		if(idsOfProductsToSave == null) {
			idsOfProductsToSave = new HashSet<>();
			for(AssortmentPosition pos : entity.getPositions()) {
				idsOfProductsToSave.add(pos.getProductInfo().getProductId());
			}
		}
		return idsOfProductsToSave;
	}

	/**
	 * A store counts as exporting for the first time when sapassortment has no row for it. In that
	 * case the export must be complete. Then every link of the store to an assortment-type group
	 * is marked deleted, except the link to the press group named in setup. Finally a
	 * sapassortment row is inserted, so the next run no longer takes this path.
	 */
	private void handleFirstExecution() throws SQLException {
		Boolean firstExport = null;
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("select 1 from sapassortment where storeid = :storeid")) {
			nfq.setLong("storeid", entity.getStoreId());
			ResultSet rs = nfq.executeQuery();
			firstExport = !rs.next();
		}

		if (!firstExport)
			return;

		if (!entity.getCompleteExport())
			throw new InvalidDataException("Pierwszy eksport dla sklepu musi być eksportem kompletnym.");

		// The press group GUID is checked before the update, so a missing setup value aborts
		// without changing any links.
		String pressGroupGuid = new NewSetupKey().get("Parametry programu").get("Importy").get("WebService").get("Zapis asortymentu").get("Identyfikator grupy asortymentowej - towary prasowe").getString();
		if (pressGroupGuid == null || pressGroupGuid.isEmpty())
			throw new RuntimeException("Błędna wartość klucza 'Identyfikator grupy asortymentowej - towary prasowe'");

		// Only groups of type GrupaFirm with the Assortment subtype are touched; rows are
		// soft-deleted with bydeleted = 1 and a new modification time.
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" update linkgrup set bydeleted = 1, czasmod = borlandsysdate\n" +
				" where lfirmaref = :storeid\n" +
				" and lgruparef in (select lfirmaref from firma\n" +
				" 	where bytypfirmy = :grouptype and npodtyp = :groupsubtype)\n" +
				" and lgruparef <> (select lfirmaref from firma where guid = :pressgroupguid)")) {
			nfq.setInt("grouptype", TypFirmy.GrupaFirm.intVal());
			nfq.setInt("groupsubtype", GroupType.Assortment.integerVal());
			nfq.setLong("storeid", entity.getStoreId());
			nfq.setString("pressgroupguid", pressGroupGuid);
			nfq.executeUpdate();
		}

		try(NamedFieldQuery nfq = session.createNamedFieldQuery("insert into sapassortment (storeid, blockassortment) values (:storeid, 1)")) {
			nfq.setLong("storeid", entity.getStoreId());
			nfq.executeUpdate();
		}
	}

	private void databaseLookups() throws SQLException {
		// The store is looked up by its number among contractors of type Sklep, and its id is
		// stored on the entity for all later queries.
		ContractorInfo store = getContractorByCompanyNumber(session, entity.getStoreNumber(), TypFirmy.Sklep);
		entity.setStoreId(store.getId());

		// pobierz info o produktach
		Set<String> s = new HashSet<>();
		// Indexes go into a set so each distinct product is looked up once, even when several
		// positions share an index.
		for(AssortmentPosition pos : entity.getPositions()) {
			s.add(pos.getProductIndex());
		}
		Map<String, ProductInfo> products = getProductInfo(session, s);

		for(AssortmentPosition pos : entity.getPositions()) {
			// An index missing from the returned map leaves that position's ProductInfo null.
			ProductInfo pi = products.get(pos.getProductIndex());
			pos.setProductInfo(pi);
		}
	}

	/**
	 * Finds products that asortpoz2 links to the store but that are absent from the message. The
	 * "not in" lists are joined with "and" because a product must be outside every list. It
	 * records some of them in asortpozdel and then deletes all of them from asortpoz2. Returns
	 * early when nothing is to be removed.
	 */
	private void removeProductsFromAssorment() throws SQLException {
		Set<Long> productsToDelete = new HashSet<>();
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" select ltowarref from asortpoz2 \n" +
				" where lodbiorcaref = :storeid\n" +
				" and (" + SQLTools.createInLists("ltowarref not in", "and", getIdsOfProductsToSave()) + ")")) {
			nfq.setLong("storeid", entity.getStoreId());
			ResultSet rs = nfq.executeQuery();
			while(rs.next()) {
				productsToDelete.add(rs.getLong("ltowarref"));
			}
		}

		if(productsToDelete.isEmpty())
			return;

		// Only products created before the latest export time in the export table are recorded in
		// asortpozdel; an existing record just gets a new modification time instead of a duplicate
		// row.
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" merge into asortpozdel apd\n" +
				" using\n" +
				" (\n" +
				" 	select a.ltowarref, a.lodbiorcaref lsklepref, borlandsysdate czasmod\n" +
				" 	from asortpoz2 a, towar t\n" +
				" 	where a.lodbiorcaref = :storeid\n" +
				" 	and a.ltowarref = t.ltowarref\n" +
				" 	and t.czasutworzenia < (select max(dczasexportu) from export)\n" +
				" 	and (" + SQLTools.createInLists("t.ltowarref in", "or", productsToDelete) + ")\n" +
				" ) dataset\n" +
				" on (apd.ltowarref = dataset.ltowarref and apd.lsklepref = dataset.lsklepref)\n" +
				" when matched then update set apd.czasmod = dataset.czasmod\n" +
				" when not matched then insert\n" +
				" 	(ltowarref, lsklepref, czasmod)\n" +
				" values (dataset.ltowarref, dataset.lsklepref, dataset.czasmod)")) {
			nfq.setLong("storeid", entity.getStoreId());
			nfq.executeUpdate();
		}

		// This delete has no creation-time filter, so every product found above leaves asortpoz2
		// even if it was not recorded in asortpozdel.
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" delete from asortpoz2\n" +
				" where lodbiorcaref = :storeid\n" +
				" and (" + SQLTools.createInLists("ltowarref in", "or", productsToDelete) + ")")) {
			nfq.setLong("storeid", entity.getStoreId());
			nfq.executeUpdate();
		}
	}
	/**
	 * Builds one source row per product from towar and merges it into asortpoz2 by store and
	 * product. When :product_class_id is null, the product's own class, masks and attribute values
	 * are kept. When it is set, for example to 5, the class becomes 5, the three masks become 0
	 * and each attribute value comes from the parameter unless that is null. The expected margin
	 * comes from the product's nmarza and is written only on insert, never on update.
	 */
	private String getAssortmentMergeSql() {
		return "merge into asortpoz2 ap\n" +
		" using\n" +
		" (\n" +
		"	select\n" +
		"	:storeid lodbiorcaref\n" +
		"	, ltowarref\n" +
		"	, :activitystatus nstatusaktywnosci\n" +
		"	, 1 baktywna\n" +
		"	, borlandsysdate dczasmod\n" +
		"	, lglownydostawcaref\n" +
		"	, nmarza dprzewidywanamarza\n" +
		"	, coalesce(:product_class_id, lklasaref) lklasaref\n" +
		"	, decode(:product_class_id, null, batrmask1, 0) batrmask1\n" +
		"	, decode(:product_class_id, null, batrmask2, 0) batrmask2\n" +
		"	, decode(:product_class_id, null, batrmask3, 0) batrmask3\n" +
		"	, coalesce(:attribute_values1, batrwart1) batrwart1\n" +
		"	, coalesce(:attribute_values2, batrwart2) batrwart2\n" +
		"	, coalesce(:attribute_values3, batrwart3) batrwart3\n" +
		"	, :orderingmandatory orderingmandatory\n" +
		"	, :localorderingdisallowed localorderingdisallowed\n" +
		"	, :productCategory productCategory\n" +
		"	, :maximalOrderQuantity maximalOrderQuantity\n" +
		"	, :sale_rate_factor sale_rate_factor\n" +
		"	from towar where ltowarref = :productid\n" +
		" ) dataset\n" +
		" on (ap.lodbiorcaref = dataset.lodbiorcaref and ap.ltowarref = dataset.ltowarref)\n" +
		" when matched then update set\n" +
		"	ap.nstatusaktywnosci = dataset.nstatusaktywnosci\n" +
		"	, ap.baktywna = dataset.baktywna\n" +
		"	, ap.dczasmod = dataset.dczasmod\n" +
		"	, ap.lglownydostawcaref = dataset.lglownydostawcaref\n" +
		"	, ap.lklasaref = dataset.lklasaref\n" +
		"	, ap.batrmask1 = dataset.batrmask1\n" +
		"	, ap.batrmask2 = dataset.batrmask2\n" +
		"	, ap.batrmask3 = dataset.batrmask3\n" +
		"	, ap.batrwart1 = dataset.batrwart1\n" +
		"	, ap.batrwart2 = dataset.batrwart2\n" +
		"	, ap.batrwart3 = dataset.batrwart3\n" +
		"	, ap.orderingmandatory = dataset.orderingmandatory\n" +
		"	, ap.localorderingdisallowed = dataset.localorderingdisallowed\n" +
		"	, ap.productCategory = dataset.productCategory\n" +
		"	, ap.maximalOrderQuantity = dataset.maximalOrderQuantity\n" +
		"	, ap.sale_rate_factor = dataset.sale_rate_factor\n" +
		" when not matched then insert\n" +
		" (lodbiorcaref, ltowarref, nstatusaktywnosci, baktywna, dczasmod\n" +
		"	, lglownydostawcaref, dprzewidywanamarza, lklasaref\n" +
		"	, batrmask1, batrmask2, batrmask3, batrwart1, batrwart2, batrwart3\n" +
		"	, orderingmandatory\n" +
		"	, localorderingdisallowed\n" +
		"	, productCategory\n" +
		"	, maximalOrderQuantity\n" +
		"	, sale_rate_factor)\n" +
		" values(\n" +
		"	dataset.lodbiorcaref\n" +
		"	, dataset.ltowarref\n" +
		"	, dataset.nstatusaktywnosci\n" +
		"	, dataset.baktywna\n" +
		"	, dataset.dczasmod\n" +
		"	, dataset.lglownydostawcaref\n" +
		"	, dataset.dprzewidywanamarza\n" +
		"	, dataset.lklasaref\n" +
		"	, dataset.batrmask1\n" +
		"	, dataset.batrmask2\n" +
		"	, dataset.batrmask3\n" +
		"	, dataset.batrwart1\n" +
		"	, dataset.batrwart2\n" +
		"	, dataset.batrwart3\n" +
		"	, dataset.orderingmandatory\n" +
		"	, dataset.localorderingdisallowed\n" +
		"	, dataset.productCategory\n" +
		"	, dataset.maximalOrderQuantity\n" +
		"	, dataset.sale_rate_factor)";
	}

	/**
	 * First removes the store's asortpozdel records for the products being saved, so a product
	 * that comes back is no longer recorded as removed. Then it executes the merge once per
	 * position.
	 */
	private void saveAssortment() throws SQLException {
		try (NamedFieldQuery nfq = session.createNamedFieldQuery("\n delete from asortpozdel\n"
				+ " where lsklepref = :storeid\n and (" + SQLTools.createInLists("ltowarref in", "or", getIdsOfProductsToSave()) + ")")) {
			nfq.setLong("storeid", entity.getStoreId());
			nfq.executeUpdate();
		}
		// Evaluated once per run, because it depends only on the store and setup, not on the
		// position.
		final boolean productClassFromFeature = this.isProductClassFromFeature();

		try (NamedFieldQuery nfq = session.createNamedFieldQuery(getAssortmentMergeSql())) {
			// One merge statement is reused for all positions, so each named parameter is rebound
			// on every iteration.
			try (IProductActivityStatusDao productActivityStatusDao = new ProductActivityStatusDao(session)) {
				nfq.setLong("storeid", entity.getStoreId());
				for (AssortmentPosition pos : entity.getPositions()) {
					// The status comes from ProductValidator, which receives the result so it can
					// record its own messages.
					Integer productStatus = ProductValidator.getValidActivityStatus(productActivityStatusDao, pos, result);

					nfq.setLong("productid", pos.getProductInfo().getProductId());
					nfq.setInt("activitystatus", productStatus);
					nfq.setBoolean("orderingmandatory", pos.getOrderingMandatory());
					nfq.setBoolean("localorderingdisallowed", pos.getLocalOrderingDisallowed());
					// A missing category is bound as null rather than failing on integerVal.
					nfq.setInt("productCategory", pos.getProductCategory() != null ? pos.getProductCategory().integerVal() : null);
					nfq.setInt("maximalOrderQuantity", pos.getMaximalOrderQuantity());
					nfq.setDouble("sale_rate_factor", pos.getSaleRateFactor());

					// Feature mode binds the class id and attribute values of the class named by
					// the product's feature; a missing class throws and stops the whole run.
					if (productClassFromFeature) {
						KlasaTowaru productClass = getProductClassFromFeature(pos.getProductInfo().getProductId());
						nfq.setLong("product_class_id", productClass.getLklasaref());

						nfq.setLong("attribute_values1", productClass.getBatrwart1());
						nfq.setLong("attribute_values2", productClass.getBatrwart2());
						nfq.setLong("attribute_values3", productClass.getBatrwart3());
					} else {
						// Nulls must be bound explicitly, or the values from the previous position
						// would stay bound; with nulls the merge keeps the product's own class
						// data.
						nfq.setLong("product_class_id", null);
						nfq.setLong("attribute_values1", null);
						nfq.setLong("attribute_values2", null);
						nfq.setLong("attribute_values3", null);
					}

					nfq.executeUpdate();
				}
			}
		}
	}

	/**
	 * Zwraca informację czy dla bieżącego sklepu klasa towaru ma pochodzić z cechy (zdefiniowanej w podkluczu "Klasa towaru z cechy")
	 */
	private boolean isProductClassFromFeature() throws SQLException {
		// Both setup values must be non-blank, otherwise feature mode is off. The store's
		// attribute is then compared ignoring case, and an attribute the store lacks gives false.
		SetupKey attributeKey = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Zapis asortymentu", "Klasa towaru z cechy", "Tylko dla sklepów z atrybutem");
		String attributeName = attributeKey.get("Nazwa atrybutu").getString();
		String requiredValue = attributeKey.get("Wymagana wartość").getString();
		if (StringTools.isBlank(attributeName) || StringTools.isBlank(requiredValue)) {
			return false;
		}

		try (ICompanyAttributesDao dao = new CompanyAttributesDao(session)) {
			String attributeValue = dao.getAttributeValue(attributeName, entity.getStoreId());
			return attributeValue != null && attributeValue.equalsIgnoreCase(requiredValue);
		}
	}
	/**
	 * Wyciąga nazwę klasy towaru z cechy ustawionej jako cecha do importu klasy towaru (jeśli taka nie jest ustawiona używa wartości domyślnej)
	 * Następnie zwraca obiekt klasy towaru o podanej w cesze nazwie
	 *
	 * Uwaga - klasa towaru z cechy musi istnieć, w innym przypadku zostanie poderzucony wyjątek
	 */
	private KlasaTowaru getProductClassFromFeature(Long productId) throws SQLException {
		String className = getProductClassNameFromFeature(productId);
		// The lookup goes through productClassDao, so a name that is requested again is served by
		// the cached DAO.
		KlasaTowaru result = productClassDao.getProductClassByName(className);
		if(result == null) {
			throw new RuntimeException(Messages.tr("Nie istnieje klasa towaru o nazwie: {0}", className));
		}
		return result;
	}
	/**
	 * Wyciąga nazwę klasy towaru z cechy ustawionej jako cecha do importu klasy towaru
	 *
	 * @param productId ID towaru
	 * @return nazwa klasy towaru
	 */
	private String getProductClassNameFromFeature(Long productId) throws SQLException {
		// A null or blank feature value falls back to defaultClassName read in the constructor.
		String className = productFeaturesDao.getFeaturesValue(productId, productFeatureNameForClass);
		if(StringTools.isBlank(className)) {
			return defaultClassName;
		}
		return className;
	}

	/**
	 * Deduplicates suppliers by short name across all purchase conditions. A condition whose short
	 * name was already seen gets the first Contractor object, so the id found or created once
	 * reaches every condition. For example, two conditions naming "ABC" end up sharing one object.
	 * Each distinct supplier is then looked up among suppliers, or written when it is not found.
	 */
	private void createSuppliers() throws Exception {
		Map<String, Contractor> suppliers = new HashMap<>();
		for(AssortmentPosition pos : entity.getPositions()) {
			for(PurchaseCondition pc : pos.getPurchaseConditions()) {
				Contractor c = suppliers.get(pc.getSupplier().getShortName());
				if(c == null) {
					suppliers.put(pc.getSupplier().getShortName(), pc.getSupplier());
				} else {
					pc.setSupplier(c);
				}
			}
		}

		// The supplier type is concatenated into the SQL, while the short name is bound as a
		// parameter for each supplier.
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" select lfirmaref from Firma\n" +
				" where skrnazwa = :shortname\n" +
				" and bytypfirmy = " + TypFirmy.Dostawca.intVal())) {
			for(Contractor supplier : suppliers.values()) {
				nfq.setString("shortname", supplier.getShortName());
				ResultSet rs = nfq.executeQuery();

				if(!rs.next()) {
					// A new GUID generator, import and SupplierWriter are opened and closed for
					// each supplier that has to be created.
					try(GUIDGenerator guidGenerator = new GUIDGenerator(session);
							Import imp = WebServicesCommon.getWebServiceImport(session, dbLogger, userId);
							SupplierWriter supplierWriter = new SupplierWriter()) {
						supplierWriter.init(imp);

						// The new supplier gets fixed placeholder tax, address and payment values,
						// a new GUID, the head office GUID and the next free supplier number.
						Firma firma = new Firma();
						firma.setSkrnazwa(supplier.getShortName());
						firma.setSnazwa(supplier.getName());
						firma.setBytypfirmy(TypFirmy.Dostawca.intVal());
						String contractorGuid = guidGenerator.generate();
						firma.setGuid(contractorGuid);
						firma.setCentralaguid(WebServicesCommon.getHqGuid(session));
						firma.setBystatusaktywnosci(ActivityStatus.Aktywny.status());
						firma.setIidentyfiktowwdost(1);
						firma.setSnip("0000000000");
						firma.setSkraj("nieznany");
						firma.setSmiasto("nieznane");
						firma.setSkod("00-000");
						firma.setSulica("nieznana");
						firma.setPlatnoscguid(Platnosci.GOTOWKA.guid());
						firma.setInrfirmy(ContractorNumberGenerator.getFreeNumber(TypFirmy.Dostawca.intVal(), session));
						firma.setNsposobwysylaniazamowienia(OrderSendingType.PsxnByFtp.type());
						firma.setNplatnikvat(VatPayerType.Payer.type());
						firma.setCurrency(Platnosci.GOTOWKA.guid());
						firma.setNcommissioncalculationtype(1);

						supplierWriter.write(firma);
						// The writer must fill lfirmaref; when it does not, the run aborts, as the
						// supplier's id would be missing for the inserts that follow.
						if(firma.getLfirmaref() == null) {
							throw new RuntimeException("Błąd podczas zapisu dostawcy: " + supplier);
						}
						supplier.setContractorId(firma.getLfirmaref());
					}
				} else {
					// When several suppliers share the short name, the id of the first returned
					// row is used.
					supplier.setContractorId(rs.getLong("lfirmaref"));
				}
			}
		}
	}

	/**
	 * A complete export deletes all of the store's product-supplier links. Otherwise only the
	 * links of products in the message are deleted. Then one link is inserted for each remaining
	 * purchase condition.
	 */
	private void saveProductSuppliers() throws SQLException {
		String sql = "\n delete from asortpozdost\n where lodbiorcaref = :storeid";
		if(!entity.getCompleteExport()) {
			sql += "\n and (" + SQLTools.createInLists("ltowarref in", "or", getIdsOfProductsToSave()) + ")";
		}

		try(NamedFieldQuery nfq = session.createNamedFieldQuery(sql)) {
			nfq.setLong("storeid", entity.getStoreId());
			nfq.executeUpdate();
		}

		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" insert into asortpozdost\n" +
				" 	(lodbiorcaref, ltowarref, ldostawcaref, baktywna, sourcesupplierid)\n" +
				" values (:storeid, :productid, :supplierid, 1, null)")) {
			nfq.setLong("storeid", entity.getStoreId());
			for(AssortmentPosition ap : entity.getPositions()) {
				// For products without stock management the purchase conditions are dropped with a
				// warning. Clearing the list here also keeps savePurchaseConditions from inserting
				// them.
				if(!ap.getProductInfo().getStockManagement() && !ap.getPurchaseConditions().isEmpty()) {
					result.getWarningMessages().add("Warunki zakupu dla towaru "+ap.getProductIndex()+" zostaną pominięte - ten typ towaru nie obsługuje stanów.");
					ap.getPurchaseConditions().clear();
					continue;
				}
				for(PurchaseCondition pc : ap.getPurchaseConditions()) {
					nfq.setLong("productid", ap.getProductInfo().getProductId());
					nfq.setLong("supplierid", pc.getSupplier().getContractorId());
					nfq.executeUpdate();
				}
			}
		}
	}

	private void removeConditions() throws SQLException {
		try(ManagerWarunkowSprzedazyCR saleConditionsManager = new ManagerWarunkowSprzedazyCR(session)) {
			// A null product set means the deletes below cover all products of the store, which is
			// only chosen for a complete export.
			Set<Long> productIds = null;
			if(!entity.getCompleteExport()) {
				productIds = getIdsOfProductsToSave();
			}

			ManagerWarunkowZakupuCR.DeleteConditionsParams params = new ManagerWarunkowZakupuCR.DeleteConditionsParams();
			params.recipientId = entity.getStoreId();
			params.productIds = productIds;

			// Both managers delete directly, without batching; the sale conditions manager is
			// closed right after, while the purchase one stays open for savePurchaseConditions.
			purchaseConditionsManager.directDeleteConditions(params);
			saleConditionsManager.directDeleteConditions(entity.getStoreId(), productIds);
		}
	}
	/**
	 * Binds the constant parameters once and then inserts two kinds of rows into warsprz. Each
	 * acceptable sale condition gets its own dated row. The allowed prices of a multi-price
	 * product become one open-ended row. The price checks run before the multi-price checks, so
	 * only a condition that passes them can cause an InvalidDataException, which stops the whole
	 * import.
	 */
	private void saveSaleConditions() throws Exception {
		try(NamedFieldQuery nfq = session.createNamedFieldQuery("\n" +
				" insert into warsprz\n" +
				" (lwarsprzref, ltowarref, dataod, datado, dmarza, luzytkref, czasmod, dcenasprzed, bydeleted, ldlafirmaref, alternativeprices, source_organization_level)\n" +
				" values\n" +
				" (WarSprzSeq.nextval, :ltowarref, :dataod, :datado, :dmarza, :luzytkref, :czasmod, :dcenasprzed, 0, :ldlafirmaref, :alternativeprices, :source_organization_level)")) {
			// Today is trimmed to midnight, so a condition ending earlier today is still not
			// treated as past.
			Date today = DateTime.trimDate(new Date());
			nfq.setLong("luzytkref", userId);
			nfq.setDouble("czasmod", DateTime.getCurrentTDateTime());
			nfq.setLong("ldlafirmaref", entity.getStoreId());
			nfq.setInt("source_organization_level", OrganizationLevel.getOrganizationLevel().getValue());

			for(AssortmentPosition ap : entity.getPositions()) {
				nfq.setLong("ltowarref", ap.getProductInfo().getProductId());

				for(SaleCondition sc : ap.getSaleConditions()) {
					String warningMessage = "Warunek sprzedaży z ceną "+sc.getGrossSalePrice()+" dla towaru o indeksie "+ap.getProductIndex()+" zostanie pominięty, ponieważ ";

					if(sc.getEndDate().before(today)) {
						result.getWarningMessages().add(warningMessage+"obowiązuje w przeszłości.");
						continue;
					}
					if(SapConverters.convertSapMeasureUnitToMarket(sc.getSapSaleMeasureUnitCode()) != JmCode.get(ap.getProductInfo().getSaleMeasureUnitId())) {
						result.getWarningMessages().add(warningMessage+"został zdefiniowany dla jednostki miary innej niż jednostka sprzedaży towaru.");
						continue;
					}
					if(ap.getProductInfo().getMultiPrice()) {
						throw new InvalidDataException("Towar o indeksie "+ap.getProductIndex()+" został oznaczony jako wielocenowy, ale zostały dla niego wysłane warunki sprzedaży.");
					}

					// Dates are stored as integer TDateTime values; the fractional time part is
					// dropped by intValue.
					nfq.setInt("dataod", DateTime.getTDateTime(sc.getBeginDate()).intValue());
					nfq.setInt("datado", DateTime.getTDateTime(sc.getEndDate()).intValue());
					nfq.setDouble("dmarza", ap.getProductInfo().getMargin());
					nfq.setDouble("dcenasprzed", sc.getGrossSalePrice());
					// Reset to null on every insert because the parameter keeps the XML bound for
					// the previous product's allowed prices.
					nfq.setString("alternativeprices", null);
					nfq.execute();
				}

				// A sorted set rounds the prices to two decimals and merges equal ones. For
				// example, 3.50, 5.00 and 4.20 give one row priced 5.00, valid from today to
				// MAX_DATE, with 3.50 and 4.20 as alternative prices.
				SortedSet<Double> allowedPrices = new TreeSet<>();
				for(SalePrice sp : ap.getAllowedSalePrices()) {
					String warningMessage = "Cena sprzedaży "+sp.getGrossSalePrice()+" dla towaru o indeksie "+ap.getProductIndex()+" zostanie pominięta, ponieważ ";
					if(SapConverters.convertSapMeasureUnitToMarket(sp.getSapSaleMeasureUnitCode()) != JmCode.get(ap.getProductInfo().getSaleMeasureUnitId())) {
						result.getWarningMessages().add(warningMessage+"została zdefiniowana dla jednostki miary innej niż jednostka sprzedaży towaru.");
						continue;
					}
					if(!ap.getProductInfo().getMultiPrice()) {
						throw new InvalidDataException("Towar o indeksie "+ap.getProductIndex()+" nie został oznaczony jako wielocenowy, ale zostały dla niego wysłane dozwolone ceny sprzedaży.");
					}

					allowedPrices.add(Tools.round(sp.getGrossSalePrice(), 2));
				}

				if(!allowedPrices.isEmpty()) {
					Double maxPrice = Collections.max(allowedPrices);

					nfq.setInt("dataod", DateTime.getTDateTime(today).intValue());
					nfq.setInt("datado", DateTime.MAX_DATE);
					nfq.setDouble("dmarza", ap.getProductInfo().getMargin());
					nfq.setDouble("dcenasprzed", maxPrice);

					// The highest price is removed before building the XML, so it appears only as
					// the main sale price.
					allowedPrices.remove(maxPrice);
					nfq.setString("alternativeprices", AdditionalPrices.getAdditionalPricesXml(allowedPrices));
					nfq.execute();
				}
			}
		}
	}

	private void savePurchaseConditions() throws SQLException {
		// One WarunekZakupu object is reused for every condition; the store, user and
		// today-to-MAX_DATE validity are set once, and the other fields are overwritten before
		// each insert.
		WarunekZakupu purchaseCondition = new WarunekZakupu();
		Date today = DateTime.trimDate(new Date());
		purchaseCondition.setDataod(today);
		purchaseCondition.setDatado(DateTime.getDate(DateTime.MAX_DATE));
		purchaseCondition.setLuzytkref(userId);
		purchaseCondition.setLodbiorcaref(entity.getStoreId());

		for(AssortmentPosition ap : entity.getPositions()) {
			purchaseCondition.setLtowarref(ap.getProductInfo().getProductId());
			purchaseCondition.setBydeleted(0);
			for(PurchaseCondition pc : ap.getPurchaseConditions()) {
				purchaseCondition.setDcenazak(pc.getPurchasePrice());
				// The SAP order unit code is converted to the market unit before its code is
				// stored.
				purchaseCondition.setNjmzam(SapConverters.convertSapMeasureUnitToMarket(pc.getSapOrderMeasureUnitCode()).code());
				purchaseCondition.setDsztukwopak(pc.getOrderToSaleMeasureUnitFactor());
				purchaseCondition.setLdostawcaref(pc.getSupplier().getContractorId());
				purchaseCondition.setSindextowarudost(pc.getSupplierIndex());
				purchaseConditionsManager.directInsertCondition(purchaseCondition);
			}
		}
		// Sends the conditions queued by directInsertCondition; they are sent only if every
		// position was processed without an exception.
		purchaseConditionsManager.sendBatch();
	}
}
