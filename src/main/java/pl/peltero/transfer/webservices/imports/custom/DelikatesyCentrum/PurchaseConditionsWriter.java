/*
 * Replaces one recipient's purchase conditions with those in the incoming PurchaseConditions
 * entity, then links the affected suppliers and products to the 'all stores' group assortment.
 * init creates the condition manager, the validation query and the promotion lookup that process
 * and close share. process resolves the recipient and suppliers, deletes old conditions, inserts
 * new ones, resolves the group, optionally validates, links each supplier to the group and merges
 * the supplier assortment. Each step is timed into one log entry. The steps must run in this order
 * because later ones read fields and rows that earlier ones produce.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.SystemDate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ExecutionTimeBuilder;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StopWatch;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.CGCR.AssortmentDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.PriceListLookup;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.ProductPurchasePrice;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseConditions;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchasePrice;

public class PurchaseConditionsWriter extends BaseImport<PurchaseConditions> {
	private IProductDao productDao;
	private ManagerWarunkowZakupuCR purchaseConditionManager;
	/**
	 * Prepared once in init from getValidationSql and rebound for each supplier in
	 * validatePurchaseConditions.
	 */
	private NamedFieldQuery validationQuery;
	private IPromotionLookup promotionLookup;
	/**
	 * Set in process before validation and linking; validatePurchaseConditions reads this field
	 * instead of taking a parameter, so it must be resolved first.
	 */
	private Long allStoresGroupId;
	private ExecutionTimeBuilder executionTimeBuilder;
	/**
	 * One stopwatch is reused for every timed step, so each start must be paired with the stop
	 * whose result goes into executionTimeBuilder.
	 */
	private StopWatch stopWatch;

	public PurchaseConditionsWriter(PurchaseConditions entity, IProductDao productDao) {
		super(entity);
		this.productDao = productDao;
	}

	@Override
	protected String getEntityId() {
		return entity.getRecipientShortName();
	}

	@Override
	protected String getOperationGuid() {
		return "{1A09CD7D-F242-4BB6-9C37-9353FA9C949A}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis cen zakupu";
	}

	@Override
	protected void init(Session session) throws Exception {
		super.init(session);
		stopWatch = new StopWatch();
		executionTimeBuilder = new ExecutionTimeBuilder("Purchase conditions processing stats:");
		executionTimeBuilder.addSubHeader("ExecutionTime:");
		purchaseConditionManager = new ManagerWarunkowZakupuCR(session);
		validationQuery = session.createNamedFieldQuery(getValidationSql());
		promotionLookup =  new HqPromotionLookup(session);
	}

	@Override
	protected void process(Session session, ILogger iLogger, Long userId, Result result) throws Exception {
		// Setup values are read each time process starts, so every run uses the current program
		// parameters.
		Config config = new Config();

		CompaniesData companies = new CompaniesData();
		// The time part is trimmed so that whole days are compared in getPurchaseCondition and
		// used as the deletion bound.
		Date today = DateTime.trimDate(SystemDate.getCurrentSysdate(session));

		stopWatch.start();
		companies.recipientId = getRecipientId(entity.getRecipientShortName());
		companies.suppliers = getSuppliersMap();
		executionTimeBuilder.addExecutionTime("Contractors lookup:", stopWatch.stop());

		stopWatch.start();
		// Deletion runs before insertion so that it cannot remove the conditions inserted in this
		// run; only suppliers named in the incoming prices are affected.
		deletePreviousConditions(companies, config, today);
		executionTimeBuilder.addExecutionTime("All conditions deletion:", stopWatch.stop());

		stopWatch.start();
		insertNewConditions(companies, userId, today, session, iLogger);
		executionTimeBuilder.addExecutionTime("Save purchase prices:", stopWatch.stop());

		// Resolved only after conditions are saved, so a blank or unknown group GUID aborts the
		// run after deletion and insertion have already been issued.
		allStoresGroupId  = getAllStoresGroupId(config.allStoresGroupGuid);

		if (config.shouldValidateAssort) {
			stopWatch.start();
			validatePurchaseConditions(companies, iLogger, config);
			executionTimeBuilder.addExecutionTime("Assortment assignment validation:", stopWatch.stop());
		}

		try (AssortmentDao assortmentDao = new AssortmentDao(session)) {
			stopWatch.start();
			// Map keys are unique, so each supplier from the input is linked to the group once.
			for (Long supplierId : companies.suppliers.keySet()) {
				assortmentDao.insertLinkDostOdb(allStoresGroupId, supplierId);
			}
			executionTimeBuilder.addExecutionTime("Link supplier-recipient", stopWatch.stop());
		}

		/*
		 * W grupie 'Wszystkie sklepy' mogą wystąpić towary, które nie występują w odpowiednich asortymentach dostawców,
		 * więc trzeba je też zalinkować.
		 */
		int mergedSupplierAssortmentRecords = 0;
		stopWatch.start();
		// Supplier ids are written into the SQL text as IN lists, so this statement is built on
		// every run rather than prepared once like the validation query.
		try (NamedFieldQuery mergeSupplierAssortmentQuery = session.createNamedFieldQuery(getMergeSupplierAssortmentSql(companies.suppliers.keySet()))) {
			mergeSupplierAssortmentQuery.setLong("allStoresGroupId", allStoresGroupId);
			mergeSupplierAssortmentQuery.setLong("recipientId", companies.recipientId);
			mergedSupplierAssortmentRecords = mergeSupplierAssortmentQuery.executeUpdate();
		}
		executionTimeBuilder.addExecutionTime("Link supplier with product assortment", stopWatch.stop());

		// Counts product entries, not single prices; a product with three supplier prices adds
		// one.
		executionTimeBuilder.addSubHeader("Records count: " + entity.getPurchasePrices().size());

		executionTimeBuilder.addSubHeader("Merged supplier assortment records: " + mergedSupplierAssortmentRecords);
		logger.info(executionTimeBuilder.build());
	}

	/**
	 * With history kept, two passes run for each supplier: the first is limited by beginDate set
	 * to today plus onlyNotOverlayed, the second uses onlyOverlayed with no date. Otherwise one
	 * pass runs for each supplier with only recipient and supplier set.
	 */
	private void deletePreviousConditions(CompaniesData companies, Config config, Date today) throws SQLException {
		if (config.keepPastConditions) {
			/*
			 * Kasowanie nienadpisanych warunków od dzisiejszej daty.
			 */
			ManagerWarunkowZakupuCR.DeleteConditionsParams onlyAfterTodayParams = new ManagerWarunkowZakupuCR.DeleteConditionsParams();
			onlyAfterTodayParams.recipientId = companies.recipientId;
			onlyAfterTodayParams.beginDate = today;
			onlyAfterTodayParams.onlyNotOverlayed = true;
			deleteConditionsForEachSupplier(onlyAfterTodayParams, companies.suppliers.keySet());

			/*
			 * Kasowanie warunków, które się nadpisują.
			 */
			ManagerWarunkowZakupuCR.DeleteConditionsParams onlyOverlayedParams = new ManagerWarunkowZakupuCR.DeleteConditionsParams();
			onlyOverlayedParams.recipientId = companies.recipientId;
			onlyOverlayedParams.onlyOverlayed = true;
			deleteConditionsForEachSupplier(onlyOverlayedParams, companies.suppliers.keySet());
		} else {
			/*
			 * Kasowanie wszystkich warunków danego dostawcy i odbiorcy - brak obsługi historii.
			 */
			ManagerWarunkowZakupuCR.DeleteConditionsParams params = new ManagerWarunkowZakupuCR.DeleteConditionsParams();
			params.recipientId = companies.recipientId;
			deleteConditionsForEachSupplier(params, companies.suppliers.keySet());
		}
	}

	/**
	 * Reuses one params object and overwrites supplierId before each call, so every supplier gets
	 * the same filters in turn; an empty set deletes nothing.
	 */
	private void deleteConditionsForEachSupplier(ManagerWarunkowZakupuCR.DeleteConditionsParams params, Set<Long> supplierIds) throws SQLException {
		for (Long supplierId : supplierIds) {
			params.supplierId = supplierId;
			purchaseConditionManager.directDeleteConditions(params);
		}
	}

	/**
	 * Inserts one condition for each supplier price of each product; an unknown product index
	 * throws InvalidDataException from getProductId and ends the loop.
	 */
	private void insertNewConditions(CompaniesData companies, Long userId, Date today, Session session, ILogger iLogger) throws Exception {
		try (PriceListLookup priceListLookup = new PriceListLookup(iLogger, session)) {
			for (ProductPurchasePrice productPurchasePrice : entity.getPurchasePrices()) {
				Long productId = getProductId(productPurchasePrice.getProductIndex());
				for (PurchasePrice purchasePrice : productPurchasePrice.getPurchasePrices()) {
					WarunekZakupu wz = getPurchaseCondition(purchasePrice, today);
					wz.setLtowarref(productId);
					wz.setLodbiorcaref(companies.recipientId);
					wz.setLdostawcaref(getSupplierId(purchasePrice.getSupplierShortName()));
					wz.setLuzytkref(userId);
					wz.setBydeleted(0);
					wz.setPrice_list_id(priceListLookup.getPriceListId(purchasePrice.getPriceListGuid()));
					purchaseConditionManager.directInsertCondition(wz);
				}
			}
			// Called once, after every condition has been passed to the manager, so whatever it
			// still holds is sent before process goes on to validation and the merge.
			purchaseConditionManager.sendBatch();
		}
	}

	/**
	 * Moves a start date that lies in the past up to today and requires the end date not to
	 * precede it. Example: starting two days ago and ending tomorrow becomes starting today and
	 * ending tomorrow; an end of yesterday fails the assertion.
	 */
	WarunekZakupu getPurchaseCondition(PurchasePrice purchasePrice, Date today) throws Exception {
		WarunekZakupu wz = ProductConditionFromProductPriceGetter.getPurchaseCondition(purchasePrice, promotionLookup);
		if (wz.getDataod().before(today)) {
			wz.setDataod(today);
		}
		Assert.assertFalse(wz.getDatado().before(wz.getDataod()));
		return wz;
	}

	/**
	 * A blank or unknown GUID raises InvalidDataException, so callers never receive null.
	 */
	private Long getAllStoresGroupId(String guid) throws SQLException {
		if (StringTools.isBlank(guid)) {
			throw new InvalidDataException("Brak identyfikatora grupy 'wszystkie sklepy'");
		}

		Long allStoresGroupId = companyDao.getCompanyId(guid);
		if (allStoresGroupId == null) {
			throw new InvalidDataException(Messages.tr("Brak grupy z guidem \"{0}\"", guid));
		}

		return allStoresGroupId;
	}

	/**
	 * For each supplier, runs the validation query and logs one warning holding the total count of
	 * unassigned products and at most five of their indexes. Example: 12 rows give a count of 12
	 * and the indexes of the first 5 rows, with duplicates collapsed by the set.
	 */
	void validatePurchaseConditions(CompaniesData companies, ILogger logger, Config config) throws SQLException {
		for (Map.Entry<Long, String> suppliersEntry : companies.suppliers.entrySet()) {
			final int MissingProductLimit = 5;
			Long supplierId = suppliersEntry.getKey();
			int currentMissingProducts = 0;
			validationQuery.setLong("supplierId", supplierId);
			validationQuery.setLong("recipientId", companies.recipientId);
			validationQuery.setLong("validatedRecipientId", allStoresGroupId);
			ResultSet validationResultSet = validationQuery.executeQuery();
			Set<String> missingProductIndexes = new HashSet<>();

			while (validationResultSet.next()) {
				currentMissingProducts++;
				Long productId = validationResultSet.getLong("productId");

				// Only the first rows are turned into indexes, which bounds the productDao
				// lookups; the counter still covers every row.
				if (currentMissingProducts <= MissingProductLimit) {
					missingProductIndexes.add(productDao.getProductIndex(productId));
				}
			}

			if (!missingProductIndexes.isEmpty()) {
				String warningMessage = Messages.tr("Walidacja przypisania do asortymentu: Dostawca: {0}, Identyfikator odbiorcy: {1}, Liczba towarów bez przypisania do asortymentu odbiorcy: {2}, Niektóre indeksy: {3}",
						suppliersEntry.getValue(),
						config.allStoresGroupGuid,
						currentMissingProducts,
						missingProductIndexes.toString());

				logger.logWarning(warningMessage + "\n");
			}
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
		ResourceCloser.close(validationQuery);
		ResourceCloser.close(purchaseConditionManager);
		ResourceCloser.close(promotionLookup);
	}

	private Long getProductId(String productIndex) throws SQLException {
		Long productId = productDao.getProductId(productIndex);

		if (productId == null) {
			throw new InvalidDataException(String.format("Brak towaru o indeksie \"%s\"", productIndex));
		}

		return productId;
	}

	/**
	 * Keyed by resolved supplier id, so a repeated short name gives one entry; if two names
	 * resolve to one id, the last name seen is kept.
	 */
	private Map<Long, String> getSuppliersMap() throws SQLException {
		Map<Long, String> suppliers = new HashMap<>();

		for (ProductPurchasePrice productPurchasePrice : entity.getPurchasePrices()) {
			for (PurchasePrice purchasePrice : productPurchasePrice.getPurchasePrices()) {
				suppliers.put(getSupplierId(purchasePrice.getSupplierShortName()), purchasePrice.getSupplierShortName());
			}
		}
		return suppliers;
	}

	/**
	 * Selects products with conditions between the recipient and the supplier, minus those active
	 * in the validated recipient's assortment; each remaining row is one product without an
	 * assortment assignment.
	 */
	private String getValidationSql() {
		return "\n select wz.ltowarref productId from warzak wz" +
				"\n where wz.ldlafirmaref = :recipientId and wz.lodfirmaref = :supplierId" +
				"\n minus" +
				"\n select ap.ltowarref productId from asortpoz2 ap" +
				"\n where" +
				"\n \tap.baktywna = 1" +
				"\n \tand ap.lodbiorcaref = :validatedRecipientId";
	}

	/**
	 * Adds or reactivates supplier assortment rows under the group for products that are active in
	 * the group's assortment and have conditions from the given suppliers, but are not yet active
	 * for that supplier. Because the minus excludes active rows, a match can only be an inactive
	 * row, which the update switches back on.
	 */
	private String getMergeSupplierAssortmentSql(Set<Long> supplierIds) {
		return "\n merge into asortpozdost apd" +
			"\n using" +
			"\n (" +
			"\n \t-- Wszystkie towary będące w asortymencie grupy 'Wszystkie sklepy', dla których właśnie zapisaliśmy ceny zakupu" +
			"\n \tselect wz.ltowarref product_id, wz.lodfirmaref supplier_id" +
			"\n \tfrom warzak wz, asortpoz2 a" +
			"\n \twhere" +
			"\n \t\twz.ldlafirmaref = :recipientId" +
			"\n \t\tand " + SQLTools.createInLists("wz.lodfirmaref in", "or", supplierIds) +
			"\n \t\tand wz.ltowarref = a.ltowarref" +
			"\n \t\tand a.lodbiorcaref = :allStoresGroupId" +
			"\n \t\tand a.baktywna = 1" +
			"\n \tminus" +
			"\n \t-- Wszystkie aktywne towary w asortymencie dostawców" +
			"\n \tselect apd.ltowarref product_id, apd.ldostawcaref supplier_id" +
			"\n \tfrom asortpozdost apd" +
			"\n \twhere" +
			"\n \t\tapd.lodbiorcaref = :allStoresGroupId" +
			"\n \t\tand " + SQLTools.createInLists("apd.ldostawcaref in", "or", supplierIds) +
			"\n \t\tand apd.baktywna = 1" +
			"\n ) data" +
			"\n on" +
			"\n (" +
			"\n \tapd.lodbiorcaref = :allStoresGroupId" +
			"\n \tand apd.ltowarref = data.product_id" +
			"\n \tand apd.ldostawcaref = data.supplier_id" +
			"\n )" +
			"\n when matched then" +
			"\n \tupdate set apd.baktywna = 1" +
			"\n when not matched then" +
			"\n \tinsert (apd.lodbiorcaref, apd.ltowarref, apd.ldostawcaref, apd.baktywna)" +
			"\n \tvalues (:allStoresGroupId, data.product_id, data.supplier_id, 1)";
	}

	/**
	 * Read from program setup under the web-service import key; all three values stay fixed for
	 * one process run.
	 */
	private static class Config {
		public final String allStoresGroupGuid;
		public final boolean shouldValidateAssort;
		public final boolean keepPastConditions;

		public Config() throws SQLException {
			SetupKey key = new NewSetupKey().get("Parametry programu", "Importy", "WebService", "Zapis warunków zakupu");

			allStoresGroupGuid = key.get("Guid grupy 'wszystkie sklepy'").getString();
			shouldValidateAssort = key.get("Walidacja przynależności do asortymentu").getBoolean();
			keepPastConditions = key.get("Zachowywanie historycznych warunków").getBoolean();
		}
	}

	/**
	 * Filled at the start of process and passed to the later steps; suppliers maps supplier id to
	 * short name for the per-supplier loops and warnings.
	 */
	private static class CompaniesData {
		public Long recipientId;
		public Map<Long, String> suppliers;
	}
}
