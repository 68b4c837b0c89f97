/*
 * Writes imported headquarters price data, meaning each product's sale, purchase and offer
 * conditions, into the store's condition tables. initConfig reads the settings that the rest of
 * the class depends on. init uses those settings to build the managers and DAOs and to choose the
 * condition processor for the configured alternative-price mode. beforeCommit takes the products
 * gathered in the inherited products list and optionally merges and sorts them. It then deletes
 * their current and future conditions, writes each product through doWrite, marks changed sale
 * conditions as not yet sent, and defragments both condition managers.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.business.barcode.ean.PluConfigException;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.towar.MultiPriceProductsManager;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.business.warunki.AdditionalPrices;
import pl.peltero.business.warunki.AlternativePricesImportMode;
import pl.peltero.business.warunki.AlternativePricesManager;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyPS;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.business.warunki.OperationType;
import pl.peltero.business.warunki.SupportedHqConditionType;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.common.market.saleConditions.dao.ISaleConditionDao;
import pl.peltero.common.market.saleConditions.dao.SaleConditionData;
import pl.peltero.common.market.saleConditions.dao.oracle.SaleConditionDao;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.entities.ceny.Towar;
import pl.peltero.transfer.imports.writers.CNPS.lookups.StorePromotionLookup;
import pl.peltero.transfer.imports.writers.CNPS.prices.ProductOverheadSaleConditionCreator;
import pl.peltero.transfer.imports.writers.CNPS.towar.IProductOverheadDao;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductOverheadDao;
import pl.peltero.transfer.imports.writers.common.BasePriceWriter;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.NarzutByPoziomRefLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * The fields today, todayDate, imp, products, productLookup, promotionLookup and the stopOn flags,
 * along with checkManagerResult, are inherited rather than declared here.
 */
public class CenyWriter extends BasePriceWriter {
	private static final Logger log = LoggerFactory.getLogger(CenyWriter.class);
	
    /**
     * Day number computed in init as the inherited today plus one and converted into tomorrowDate.
     */
    private long tomorrow;
    // Date form of tomorrow, used in comparisons with conditions' start dates.
    private Date tomorrowDate;
    
    /**
     * When set, changed sale prices start tomorrow, bulk deletion of sale conditions runs from
     * tomorrow, and deletions in the adding-prices-only mode use a one-day offset.
     */
    private boolean conditionFromTomorrow;
    /**
     * Passed to each SuggestedSalePriceFinder; when false, no suggested sale price is derived.
     */
    private boolean salePricesVerificationEnabled;
	/**
	 * When set, beforeCommit merges products sharing an index, including products seen in earlier
	 * batches, through productMap.
	 */
	private boolean mergeConditions;
    /**
     * When set, purchase and offer conditions are sorted by descending purchase price before
     * writing.
     */
    private boolean sortConditions;
    /**
     * When set, a product carrying any promotional sale or purchase condition keeps its existing
     * sale conditions.
     */
    private boolean partialSync;
    /**
     * Decides whether a condition whose promotion GUID has no local promotion is still imported,
     * with only a warning logged.
     */
    private boolean importConditionsWithNonExistingPromo;
	/**
	 * Built in initConfig and handed to ProductUpdater in init, so initConfig must have run before
	 * init reaches that line.
	 */
	private ProductUpdaterConfig productSenderConfig;
	
	/**
	 * Prepared in init from MARK_WARSPRZ_TO_SEND and executed once per beforeCommit with the start
	 * timestamp.
	 */
	private NamedFieldQuery markConditionsToSend;

    /**
     * Maps a markup level reference to a percentage, which fillProduct converts into a multiplier.
     */
    private NarzutByPoziomRefLookup narzutbypoziomref;
    private ManagerWarunkowSprzedazyPS mgrwarsprz;
    private ManagerWarunkowZakupuPS mgrwarzak;
    /**
     * Resolves the element product ids of a multi-price product so that purchase conditions can be
     * copied to each of them.
     */
    private MultiPriceProductsManager multiPriceProductsMangager;
    /**
     * Recreated for every product in doWrite, so a price found for one product never leaks into
     * the next.
     */
    private SuggestedSalePriceFinder suggestedPrice;
    private ProductUpdater productUpdater;
	private ProductOverheadSaleConditionCreator productOverheadSaleConditionCreator;

	private IProductOverheadDao productOverheadDao;
	private ISaleConditionDao saleConditionDao;
	
	AlternativePricesImportMode alternativePricesImportMode;
	/**
	 * Chosen once in initAlternativePriceProcessing; every sale condition insert and every delete
	 * decision in beforeCommit goes through it.
	 */
	private IConditionProcessor conditionProcessor;

	/**
	 * Among one product's non-promotional sale conditions, keeps the price of the one with the
	 * earliest start date and copies it to purchase conditions that have no suggested sale price.
	 * For example, take A from day 5 at 10, then B from day 3 with priority 5 at 12, then C from
	 * day 3 with priority 5 at 11. A is taken first, B replaces it as the earlier condition, and C
	 * replaces B because its date is equal and 5 >= 5.
	 */
	private static class SuggestedSalePriceFinder {
    	private boolean salePricesVerificationEnabled;
				
	    private Double price = null;
	    private Date startDate = null;
	    /**
	     * The starting value is never compared, because the first accepted condition always takes
	     * the startDate == null branch.
	     */
	    private Integer priority = 1;
	 
	    public SuggestedSalePriceFinder(boolean salePricesVerificationEnabled) {
	    	this.salePricesVerificationEnabled = salePricesVerificationEnabled;
	    }
	    
	    private void set(WarunekSprzedazy war) {
	    	startDate = war.getDataod();
	    	price = war.getDcenasprzed();
	    	priority = war.getNpriority();
	    }
	    
	    public void processSaleCondition(WarunekSprzedazy war) {
	    	if (!salePricesVerificationEnabled) {
	    		return;
	    	}
	    	
	    	// warunki promocyjne sa pomijane przy wyznaczaniu sugerowanej ceny sprzedazy
	    	if (war.getLpromoref() != null) {
	    		return;
	    	}
	    	
	    	// On an equal start date, a later condition wins when its priority number is less than
	    	// or equal to the stored one.
	    	if (startDate == null) {
	    		set(war);
	    	} else if (war.getDataod().before(startDate)) {
	    		set(war);
	    	} else if (startDate.equals(war.getDataod()) && priority >= war.getNpriority()) {
	    		set(war);
	    	}
	    }
	 
	    /**
	     * Only fills an empty suggested price, and the value may itself be null if no regular sale
	     * condition was seen. For this reason doWrite processes sale conditions before purchase
	     * conditions.
	     */
	    public void setSuggestedSalePrice(WarunekZakupu purchaseCondition) {
	    	if (!salePricesVerificationEnabled) {
	    		return;
	    	}
	    	
	    	if (purchaseCondition.getDsugcenasprz() == null)
	    		purchaseCondition.setDsugcenasprz(price);
	    }
	}
	
	/**
	 * Settings for ProductUpdater; initConfig always sets chosenSuppliersOnly to true.
	 */
	private class ProductUpdaterConfig {
		boolean enabled;
		boolean chosenSuppliersOnly;
		String requiredAttributeName;
		String requiredAttributeValue;
	}
	
	/**
	 * Default processor: inserts every sale condition. It allows bulk deletion unless partialSync
	 * is on and the product has a promotional sale or purchase condition; offer conditions are not
	 * examined.
	 */
	private class RegularProductConditionsProcessor implements IConditionProcessor {
		@Override
		public void processSaleCondition(Towar product, WarunekSprzedazy condition) throws Exception {
			insertSaleCondition(condition);
		}

		@Override
		public boolean canDeleteCurrentConditions(Towar product) {
			boolean preserveConditions = false;
			if (partialSync) {
		    	for (WarunekSprzedazy ws: product.getWarunkiSprzedazy()) {
		    		if (ws.getLpromoref() != null) {
		    			preserveConditions = true;
		    			break;
		    		}
		    	}
		    	
		    	if (!preserveConditions) {
			    	for (WarunekZakupu wz: product.getWarunkiZakupu()) {
			    		if (wz.getLpromoref() != null) {
			    			preserveConditions = true;
			    			break;
			    		}
			    	}
		    	}
			}
			
			return !preserveConditions;
		}		
	}

	/**
	 * Used for the FullImport mode; behaves exactly like the regular processor it wraps.
	 */
	private class AlternativePriceFullImportProcessor implements IConditionProcessor {
		private IConditionProcessor regularProductProcessor;
		
		AlternativePriceFullImportProcessor(IConditionProcessor regularProductProcessor) {
			this.regularProductProcessor = regularProductProcessor;
		}
		
		@Override
		public void processSaleCondition(Towar product, WarunekSprzedazy condition) throws Exception {
			regularProductProcessor.processSaleCondition(product, condition);
		}

		@Override
		public boolean canDeleteCurrentConditions(Towar product) throws Exception {
			return regularProductProcessor.canDeleteCurrentConditions(product);
		}
	}
		
	/**
	 * Used for the AddingPricesOnly mode. For products that allow alternative prices, it merges
	 * the new prices into the sale condition in effect and never bulk-deletes that product's
	 * conditions. Other products go to the regular processor.
	 */
	private class AlternativePriceAddingPricesOnlyProcessor implements IConditionProcessor {
		private IConditionProcessor regularProductProcessor;
		private ManagerWarunkowSprzedazyPS saleConditionManager;
		private int daysOffset;
		private Date todayDate;

		public AlternativePriceAddingPricesOnlyProcessor(IConditionProcessor regularProductProcessor, 
				ManagerWarunkowSprzedazyPS saleConditionManager, Date todayDate, int daysOffset) {
			this.regularProductProcessor = regularProductProcessor;
			this.saleConditionManager = saleConditionManager;
			this.daysOffset = daysOffset;
			this.todayDate = todayDate;
		}
		
		@Override
		public void processSaleCondition(Towar product, WarunekSprzedazy condition) throws Exception {
			if (!Boolean.TRUE.equals(product.getAlternativepricesallowed())) {
				regularProductProcessor.processSaleCondition(product, condition);
				return;
			}
			
			// Looks up the condition valid at the later of today and the new start date, so a
			// condition that began in the past is compared with what applies today.
			Date dateFrom = Collections.max(Arrays.asList(new Date[] { this.todayDate, condition.getDataod() }));
			SaleConditionData existingCondition = saleConditionDao.getSaleConditionDataForSaleCondition(
					condition.getLtowarref(), dateFrom);
			
			if (existingCondition == null) {
				insertSaleCondition(condition);
				return;
			}
			
			// The existing main price joins the existing set, so a new price equal to the current
			// main price counts as already present.
			AlternativePricesManager existingPricesSum = new AlternativePricesManager(existingCondition.alternativePrices);
			existingPricesSum.addPrice(existingCondition.salePrice);
			AlternativePricesManager newAlternativePrices = new AlternativePricesManager(condition.getAlternativeprices());

			Double newMainSalePrice = condition.getDcenasprzed();
			newAlternativePrices.addPrice(newMainSalePrice);
			
			// Example: existing main price 5.00 with alternatives {4.50}, and new main price 5.00
			// with alternatives {4.00}. The existing set {4.50, 5.00} lacks 4.00, so processing
			// continues.
			if (existingPricesSum.containsAllPrices(newAlternativePrices.getAlternativePrices())) {
				imp.getLogger().logInfo(Messages.tr(
						"Nowe dodatkowe ceny sprzedaży na kasie już obowiązują " +
						"[{0}]. Pominięto tworzenie warunku sprzedaży (id = {1}).", 
						condition.getAlternativeprices(), condition.getLwarsprzref()));
				return;
			}
			
			// Continuing the example, the set becomes {4.00, 5.00, 4.50}, and removing 5.00 leaves
			// the alternatives {4.00, 4.50}.
			newAlternativePrices.addPrices(existingPricesSum.getAlternativePrices());
			// the main sale price (dcenasprzed) is kept out of the alternative prices
			newAlternativePrices.removePrice(newMainSalePrice);
			
			condition.setAlternativeprices(newAlternativePrices.getAlternativePrices());
			condition.setAlternativepricesxml(newAlternativePrices.generateXml());
			// The old condition is removed before the merged one is inserted, so the merged
			// condition replaces it.
			deleteExistingSaleCondition(existingCondition.saleConditionId);
			insertSaleCondition(condition);
		}

		@Override
		public boolean canDeleteCurrentConditions(Towar product) throws Exception {
			if (!Boolean.TRUE.equals(product.getAlternativepricesallowed())) {
				return regularProductProcessor.canDeleteCurrentConditions(product);
			}
			
			// Existing conditions of alternative-price products stay out of the bulk delete, since
			// they are replaced one by one in processSaleCondition.
			return false;
		}
		
		/**
		 * Deletes by id alone, under the service user, with no restore of overlaid conditions and
		 * no defragmenting; beforeCommit defragments once at the end.
		 */
		private void deleteExistingSaleCondition(Long saleConditionId) throws SQLException {
			WarunekSprzedazy conditionToDelete = new WarunekSprzedazy();
			conditionToDelete.setLwarsprzref(saleConditionId);
			conditionToDelete.setLuzytkref(ServiceUser.getUserId());
			boolean restoreOverlayed = false;
			boolean defragment = false;
			boolean ignoreProductAttributes = true;
			
			saleConditionManager.delete(conditionToDelete, restoreOverlayed, defragment, ignoreProductAttributes, 
					daysOffset);
		}
	}

	 /**
	  * Marks products to be sent to the point of sale after their purchase conditions are
	  * inserted. It does this at most once per product for the whole writer lifetime, and only for
	  * suppliers in the attribute-selected set. When the feature is disabled, the constructor
	  * returns before creating productDao, and markProductToSend returns before using it.
	  */
	 private class ProductUpdater implements ICloseableQuery {
		 	private ProductUpdater(ISession session, ProductUpdaterConfig config) throws SQLException, PluConfigException {
		 		this.config = config;
		 		
		 		if (!config.enabled) {
		 			return;
		 		}
		 		
		 		// Loads the ids of companies whose configured attribute has the required value;
		 		// the DAO is closed as soon as they are read.
		 		try (ICompanyAttributesDao attributesDao = new CompanyAttributesDao(session)) {
		 			enabledSuppliers = attributesDao.getCompaniesWithAttribute(
		 					config.requiredAttributeName, 
		 					config.requiredAttributeValue);
		 		}
		 		
		 		productDao = new StoreProductDao(session);
		 	}

			private void markProductToSend(Long productId, Long supplierId) throws SQLException {
				if (!config.enabled) {
					return;
				}
				
				if (!enabledForSupplier(supplierId)) {
					return;
				}
				
				// processedProducts is never cleared, so a product already marked in an earlier
				// batch is not marked again.
				if (processedProducts.contains(productId)) {
					return;
				}
				
				productDao.markProductSendToPos(productId);
				processedProducts.add(productId);
			}

			private boolean enabledForSupplier(Long supplierId) {
				if (!config.chosenSuppliersOnly) {
					return true;
				}
				
				return enabledSuppliers.contains(supplierId);
			}

			@Override
			public void close() throws SQLException {
				ResourceCloser.close(productDao);
			}

			private Set<Long> enabledSuppliers = new HashSet<>();
			private Set<Long> processedProducts = new HashSet<>();
		 	private ProductUpdaterConfig config;
			private IProductDao productDao;
	}
	 
	 /**
	  * Computes tomorrow, then builds the session-bound helpers. initAlternativePriceProcessing
	  * comes last because it needs mgrwarsprz and todayDate.
	  */
	 @Override
	 public void init(Import imp) throws Exception	 {
		 super.init(imp);
		 
		 tomorrow = today + 1;
		 tomorrowDate = DateTime.getDate(tomorrow);
		 
		ISession session = imp.getSession();
		 
		markConditionsToSend = session.createNamedFieldQuery(MARK_WARSPRZ_TO_SEND);

		narzutbypoziomref = new NarzutByPoziomRefLookup(session);
		mgrwarsprz = new ManagerWarunkowSprzedazyPS(session);
		mgrwarzak = new ManagerWarunkowZakupuPS(session);
		multiPriceProductsMangager = new MultiPriceProductsManager(session);
		productUpdater = new ProductUpdater(session, productSenderConfig);
		productOverheadDao = new ProductOverheadDao(session);
		productOverheadSaleConditionCreator = new ProductOverheadSaleConditionCreator(productOverheadDao);
		saleConditionDao = new SaleConditionDao(session);
		initAlternativePriceProcessing();
	}
		 
	 @Override
	 protected void initConfig() throws SQLException {
		 super.initConfig();
		 
			
		SetupKey key = new NewSetupKey().get("Parametry programu");
		
		SetupKey importKey = key.get("Importy", "Warunki");
		conditionFromTomorrow = importKey.get("Warunki od jutra").getBoolean();
		mergeConditions = importKey.get("Grupowanie rozbitych warunków").getBoolean();
		sortConditions = importKey.get("Sortowanie warunków po cenie").getBoolean();
		partialSync = importKey.get("Niepełna synchronizacja warunków podczas promocji").getBoolean();
		
		importKey = key.get("Importy", "CNPS");
		
		SetupKey forcomKey = importKey.get("Warunki zakupu");		
		stopOnMissingSupplier = forcomKey.get("Przerywanie importu przy braku dostawcy").getBoolean();
		stopOnPurchaseConditionManagerError = forcomKey.get("Przerywanie importu przy błędzie wstawiania warunku").getBoolean();
		
		forcomKey = importKey.get("Warunki sprzedaży");
		stopOnSaleConditionManagerError = forcomKey.get("Przerywanie importu przy błędzie wstawiania warunku").getBoolean();
		
		
		SetupKey keyRefunds = key.get("Refundacja promocji");
		
		productSenderConfig = new ProductUpdaterConfig();
		productSenderConfig.enabled = keyRefunds.get("Włączona").getBoolean();
		// Fixed to true, so markProductToSend always requires the supplier to be in the
		// attribute-selected set.
		productSenderConfig.chosenSuppliersOnly = true;
		productSenderConfig.requiredAttributeName = keyRefunds.get("Dostawcy", "Nazwa atrybutu").getString();
		productSenderConfig.requiredAttributeValue = keyRefunds.get("Dostawcy", "Wymagana wartość").getString();

		importConditionsWithNonExistingPromo = importKey.get("Warunki promocyjne", "Importuj warunki powiązane z nieistniejącą promocją").getBoolean();

		salePricesVerificationEnabled = key.get("Warunki", "Weryfikacja warunków sprzedaży").getBoolean();
		
		alternativePricesImportMode = AlternativePricesImportMode.get(
				forcomKey.get("Dodatkowe ceny sprzedaży na kasie", "Tryb importu").getInt());
	}

	/**
	 * Both alternative-price processors wrap a regular processor, which handles products without
	 * alternative prices. Any other mode throws and stops initialization.
	 */
	private void initAlternativePriceProcessing() {
		IConditionProcessor regularProductProcessor = new RegularProductConditionsProcessor();
		
		switch (alternativePricesImportMode) {
		case AddingPricesOnly:
			// A one-day offset matches bulk deletion from tomorrow when conditionFromTomorrow is
			// set.
			int daysOffset = conditionFromTomorrow ? 1 : 0;
			conditionProcessor = new AlternativePriceAddingPricesOnlyProcessor(regularProductProcessor,
					mgrwarsprz, todayDate, daysOffset);
			break;
		case FullImport:
			conditionProcessor = new AlternativePriceFullImportProcessor(regularProductProcessor);
			break;
		 default:
			throw new RuntimeException(String.format("Missing processor for alternative prices import mode %d", 
					alternativePricesImportMode.getMode()));
		}
	}		 
	/**
	 * Sets bycenawyslana to 0 on the sale conditions of every product with any sale condition
	 * modified at or after :data. Only rows whose datado is not before floor(borlandsysdate) are
	 * affected.
	 */
	private static final String MARK_WARSPRZ_TO_SEND =
		  " update "
		+ "\twarsprz w set "
		+ "\tw.bycenawyslana = 0 where "
		+ "\tw.ltowarref in "
		+ "    ( "
		+ "    select "
		+ "        ltowarref "
		+ "    from "
		+ "\t\twarsprz "
		+ "    where "
		+ "\t\tczasmod >= :data "
		+ "    group by "
		+ "\t\tltowarref "
		+ "    ) and floor(borlandsysdate) <= w.datado";

	@Override
	protected IPromotionLookup getPromotionLookup(ISession session) throws SQLException  {
		return new StorePromotionLookup(session);
	}
		 
	/**
	 * Products without a markup level get multiplier 1, which leaves prices unchanged.
	 */
	@Override
	protected void fillProduct(Towar towar, StandardProductLookupData product) throws SQLException {
		super.fillProduct(towar, product);
		
		if (product.getLpoziomnarzuturef() != null) {
			long poziomRef = product.getLpoziomnarzuturef();
			// nalezy zapisac jako mnoznik narzutu, czyli np. narzut w wysokosci 10% => mnoznik 1,10
			towar.setDnarzutmnoznik(1.0 + (narzutbypoziomref.get(poziomRef)) / 100.0);			
		} else {
			towar.setDnarzutmnoznik(1d);
		}
	}
	
	/**
	 * Skips conditions already ended. With conditionFromTomorrow, a condition starting before
	 * tomorrow is moved to tomorrow when its price differs from today's current price. For
	 * example, today at 10 and a new price of 12 from yesterday gives a start of tomorrow, while a
	 * new price of 10, or no current price, keeps the date.
	 */
	private void addWarSprz(Towar product, WarunekSprzedazy condition) throws Exception {
		log.debug("Attempting to add sale condition with HQ ID {}.", condition.getLwarsprzcentrref());
		
		if (condition.getDatado().before(todayDate)) {
			log.debug("Condition ends before {}. Skipping condition creation.", todayDate);
			return;
		}
		
		Long productId = condition.getLtowarref();

		if (conditionFromTomorrow) {
			Double currentSalePrice = saleConditionDao.getSalePriceForDate(productId, todayDate);
			if (condition.getDataod().before(tomorrowDate) && 
				currentSalePrice != null && 
			   condition.getDcenasprzed().compareTo(currentSalePrice) != 0) {
				condition.setDataod(tomorrowDate);
			}
		}
		
		// Runs after the date shift, so the suggested price finder compares the adjusted start
		// date.
		suggestedPrice.processSaleCondition(condition);

		conditionProcessor.processSaleCondition(product, condition);
	}

	/**
	 * Inserts without throwing and with date correction, leaving defragmenting to beforeCommit. If
	 * the overhead creator derives a marked-up copy, that copy is inserted as a second condition,
	 * and its result is checked against the original condition.
	 */
	private void insertSaleCondition(WarunekSprzedazy condition) throws Exception {
		boolean throwExceptions = false;
		boolean correctDates = true;
		boolean defragment = false;
		boolean ignoreProductAttributes = true;

		ManagerResult result = mgrwarsprz.insert(condition, null, throwExceptions, correctDates, 
				defragment, ignoreProductAttributes, OperationType.ConditionImport);
		checkManagerResult(result, condition);

		WarunekSprzedazy conditionWithOverhead = productOverheadSaleConditionCreator
				.createCondition(condition);
		if (conditionWithOverhead != null) {
			imp.getLogger().logInfo(Messages.tr(
					"Automatyczny narzut: cena centralna {0}, cena finalna {1}, narzut {2}%, indeks towaru ''{3}''",
					condition.getDcenasprzed(), conditionWithOverhead.getDcenasprzed(), 
					conditionWithOverhead.getProduct_percentage_overhead(), 
					conditionWithOverhead.getSartindex()));
			
			ManagerResult result1 = mgrwarsprz.insert(conditionWithOverhead, null, 
					throwExceptions, correctDates, defragment, ignoreProductAttributes, OperationType.AutomaticProductOverhead);
			checkManagerResult(result1, condition);
		} 
	}
	
	/**
	 * Skips ended conditions, fills the suggested sale price, inserts the condition, and only then
	 * marks the product for sending.
	 */
	private void addWarZak(WarunekZakupu warunek) throws SQLException {
		if (warunek.getDatado().before(todayDate))
			return;
		
		suggestedPrice.setSuggestedSalePrice(warunek);
		
		ManagerResult result = mgrwarzak.insert(warunek, null, true, false, true, true);
		checkManagerResult(result, warunek);
		
		productUpdater.markProductToSend(warunek.getLtowarref(), warunek.getLdostawcaref());
	}
	
	/**
	 * Index-to-product map kept across beforeCommit calls; the first product object seen for an
	 * index collects the conditions of later duplicates.
	 */
	private Map<String, Towar> productMap = new HashMap<>();


	/**
	 * A null GUID is accepted. A GUID without a local promotion is rejected unless
	 * importConditionsWithNonExistingPromo is set. A GUID with a promotion is rejected when that
	 * promotion is locally overwritten and not blocked at this organization level.
	 */
	private boolean validateConditionPromotion(String promoGuid, Long promoRef) throws SQLException {
		if (promoGuid != null && promoRef == null) {
			if (!importConditionsWithNonExistingPromo) {
				imp.getLogger().logWarning("Brak promocji o GUID = " + promoGuid + ". Warunek nie zostanie zaimportowany");
				return false;
			}
			imp.getLogger().logWarning("Brak promocji o GUID = " + promoGuid);
		}
		
		if (promoGuid != null && promoRef != null) {
			if (promotionLookup.isLocallyOverwritten(promoGuid) && !promotionLookup.isBlockedOnThisOrganizationLevel(promoGuid)) {
				imp.getLogger().logWarning("Promocja o GUID = " + promoGuid + " jest lokalnie nadpisana. Warunek nie zostanie zaimportowany");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Writes sale conditions first, so the suggested price is known before purchase conditions are
	 * written, then writes offer conditions and purchase conditions. Any failure is rethrown with
	 * the product index and id, using "<null>" for missing values.
	 */
	private void doWrite(Towar towar, SupportedHqConditionType conditionType) throws Exception {
		suggestedPrice = new SuggestedSalePriceFinder(salePricesVerificationEnabled);
		
		try {
			addSaleConditions(towar, conditionType);
			
			Set<Long> elements = null;
			if (towar.getWielecen()) {
				elements = multiPriceProductsMangager.getElements(towar.getSartindex());
			}
			
			addPurchaseConditions(towar.getWarunkiOfertowe(), elements, conditionType);
			addPurchaseConditions(towar.getWarunkiZakupu(), elements, conditionType);
		} catch (Exception e) {
			throw new Exception(Messages.tr(
					"Błąd podczas zapisu cen dla towaru o indeksie {0} (id: {1}):{2}", 
					Objects.toString(towar.getSartindex(), "<null>"),
					Objects.toString(towar.getLtowarref(), "<null>"),
					e.getMessage()), e);
		}
		
		towar = null;
	}

	/**
	 * Each condition is first checked against the headquarters type, where a mismatch aborts the
	 * import. Promotion validation can instead skip the condition. For a multi-price product, no
	 * sale condition is inserted: its main price is appended to the alternative prices, and a
	 * product is looked up or created for each price.
	 */
	private void addSaleConditions(Towar towar, SupportedHqConditionType conditionType) throws Exception {
		for (WarunekSprzedazy warunek: towar.getWarunkiSprzedazy()) {
			validateHqConditionType(warunek.getPromocjaguid(), conditionType, "sprzedaży");
			
			if (!validateConditionPromotion(warunek.getPromocjaguid(), warunek.getLpromoref())) {
				continue;
			}
			
			if (!towar.getWielecen()) {
				boolean alternativePricesAllowed = Boolean.TRUE.equals(towar.getAlternativepricesallowed());
				
				if (alternativePricesAllowed) {
					warunek.setAlternativepricesxml(AdditionalPrices.getAlternativePriceXml(warunek.getAlternativeprices()));
				}
				
				warunek.setLtowarref(towar.getLtowarref());
				warunek.setSartindex(towar.getSartindex());
				
				// Conditions with no source level are treated as coming from the main
				// headquarters.
				if (warunek.getSource_organization_level() == null) {
					warunek.setSource_organization_level(OrganizationLevel.MainHq.getValue());
				}
				
				addWarSprz(towar, warunek);
			} else {
				warunek.getAlternativeprices().add(warunek.getDcenasprzed());
				for (Double price: warunek.getAlternativeprices()) {
					productLookup.lookupOrCreate(towar.getSartindex(), price);
				}
			}
		}
	}
	
	/**
	 * All accepts everything, Promotional rejects conditions without a promotion GUID, and Regular
	 * rejects conditions with one. Rejection throws and stops the import instead of skipping the
	 * condition.
	 */
	private void validateHqConditionType(
			String promotionGuid, 
			SupportedHqConditionType conditionType,
			String conditionTypeDesc) {
		
		if (conditionType.equals(SupportedHqConditionType.All)) {
			return;
		}

		if (conditionType.equals(SupportedHqConditionType.Promotional)) {
			if (promotionGuid == null) {
				throw new RuntimeException(Messages.tr(
						"Centrala {0} obsługuje wyłącznie warunki promocyjne. Importowany warunek {1} jest zwykły.",
						imp.getSourceGuid(),
						conditionTypeDesc));
			}
		}					

		if (conditionType.equals(SupportedHqConditionType.Regular)) {
			if (promotionGuid != null) {
				throw new RuntimeException(Messages.tr(
						"Centrala {0} obsługuje wyłącznie warunki zwykłe. Importowany warunek {1} jest promocyjny.",
						imp.getSourceGuid(),
						conditionTypeDesc));
			}
		}					
	}

	/**
	 * Conditions without a supplier are skipped. For a multi-price product, the same condition
	 * object is re-pointed at each element id and inserted once per element, so an empty element
	 * set inserts nothing.
	 */
	private void addPurchaseConditions(List<WarunekZakupu> conditions, Set<Long> elements, SupportedHqConditionType conditionType) throws SQLException {
		for (WarunekZakupu warunek: conditions) {
			validateHqConditionType(warunek.getPromocjaguid(), conditionType, "zakupu");

			if (!validateConditionPromotion(warunek.getPromocjaguid(), warunek.getLpromoref())) {
				continue;
			}
			
			if (warunek.getLdostawcaref() == null) {
				continue;
			}
			
			if (elements == null) {
				addWarZak(warunek);
			} else {
				for (Long elementId: elements) {
					warunek.setLtowarref(elementId);
					addWarZak(warunek);
				}
			}
		}			
	}

	/**
	 * Releases the helpers created in init after the base class closes its own resources.
	 */
	@Override
	public void close() throws Exception {
		super.close();

		ResourceCloser.close(narzutbypoziomref);
		ResourceCloser.close(mgrwarsprz);
		ResourceCloser.close(mgrwarzak);
		ResourceCloser.close(multiPriceProductsMangager);
		ResourceCloser.close(saleConditionDao);
		ResourceCloser.close(markConditionsToSend);
		ResourceCloser.close(productOverheadDao);
	}
		
	/**
	 * Returns one product per index in HashMap order, so product order is not preserved.
	 * Duplicates within the batch, and of products seen in earlier batches, have their sale,
	 * purchase and offer conditions appended to the first object stored in productMap.
	 */
	private List<Towar> mergeDuplicateConditions(List<Towar> products) {
		Map<String, Towar> map = new HashMap<>();

		for (Towar towar: products) {			
			if (productMap.containsKey(towar.getSartindex())) {
				Towar t = productMap.get(towar.getSartindex());
				t.getWarunkiSprzedazy().addAll(towar.getWarunkiSprzedazy());
				t.getWarunkiZakupu().addAll(towar.getWarunkiZakupu());
				t.getWarunkiOfertowe().addAll(towar.getWarunkiOfertowe());
				
				if (!map.containsKey(towar.getSartindex())) {
					map.put(t.getSartindex(), t);
				}				
			} else {
				productMap.put(towar.getSartindex(), towar);
				map.put(towar.getSartindex(), towar);
			}
		}
		
		List<Towar> result = new ArrayList<>();
		result.addAll(map.values());
		
		return result;
	}	
	
	/**
	 * Orders by descending purchase price. The difference is scaled by 100 and truncated to int,
	 * so rhs 10.00 and lhs 10.50 give -50 and lhs comes first, while prices less than 0.01 apart
	 * compare equal.
	 */
	private int comparePurchaseConditions(WarunekZakupu lhs, WarunekZakupu rhs) {
		return (int)((rhs.getDcenazak() - lhs.getDcenazak()) * 100);
	}
	 
	private void sortPurchaseConditions(List<Towar> products) {
		 for (Towar towar: products) {
			 Collections.sort(towar.getWarunkiZakupu(), this::comparePurchaseConditions);
			 Collections.sort(towar.getWarunkiOfertowe(), this::comparePurchaseConditions);
		 }
	 }

	/**
	 * Every product's purchase conditions are deleted, but its sale conditions are deleted only
	 * when the processor allows it.
	 */
	@Override
	public void beforeCommit() throws Exception {
		if(products.size() == 0)
			return;

		List<Towar> productList = mergeConditions ? mergeDuplicateConditions(products) : products;
		 
		if (sortConditions) {
			sortPurchaseConditions(productList);
		}

		Set<Long> saleConditionProductIds = new HashSet<Long>();
		Set<Long> purchaseConditionProductIds = new HashSet<Long>();

		for (Towar towar: productList) {
			Long productId = towar.getLtowarref();
			purchaseConditionProductIds.add(productId);

			if (conditionProcessor.canDeleteCurrentConditions(towar)) {
				saleConditionProductIds.add(productId);
			}
		}

		SupportedHqConditionType conditionType = getSupportedHqConditionType();
		
		// Fills mgrwarsprz's delete buffer with the deletable sale-condition products and deletes
		// from tomorrow or from now.
		deleteCurrentAndFutureSaleConditions(saleConditionProductIds, conditionType);
		
		// If some products kept their sale conditions, the buffer must be refilled with every
		// product id before purchase conditions are deleted.
		boolean productIdContainersEquals = saleConditionProductIds.equals(purchaseConditionProductIds);
		
		deleteCurrentAndFuturePurchaseConditions(
				purchaseConditionProductIds, 
				!productIdContainersEquals,
				conditionType);
		
		// The database time is taken before any write, so the mark query covers every sale
		// condition written in this pass.
		Double start = getOracleSysdate();
		for(Towar t: productList) {
			doWrite(t, conditionType);
		}
		
		markConditionsToSend.setDouble("data", start);
		markConditionsToSend.executeUpdate();
		
		// Emptied only after all writes succeed; an exception in doWrite leaves the batch in
		// place.
		products.clear();

		// Defragmented once here because individual inserts and deletes skip it.
		mgrwarsprz.defragment();
		mgrwarzak.defragment();
	}

	private void deleteCurrentAndFutureSaleConditions(
			Set<Long> productIds, 
			SupportedHqConditionType conditionType) throws SQLException {
		for (Long productId: productIds) {
			mgrwarsprz.addToDeleteAllFromBuffer(productId);
		}
		
		if (conditionFromTomorrow) {
			mgrwarsprz.deleteAllFromTomorrow(conditionType);
		} else {			
			mgrwarsprz.deleteAllFromNow(conditionType);
		}
	}
	
	/**
	 * The purchase deletion runs while mgrwarsprz's delete buffer holds the wanted ids, and that
	 * buffer is cleared afterwards.
	 */
	private void deleteCurrentAndFuturePurchaseConditions(
			Set<Long> productIds, 
			boolean productIdsBufferInitializationNeeded,
			SupportedHqConditionType conditionType) throws SQLException {
		if (productIdsBufferInitializationNeeded) {
			mgrwarsprz.clearDeleteAllFromBuffer();

			for (Long productId: productIds) {
				mgrwarsprz.addToDeleteAllFromBuffer(productId);
			}			
		}
		
		mgrwarzak.deleteAllFromNow(conditionType);
		mgrwarsprz.clearDeleteAllFromBuffer();
	}

	/**
	 * Looks up the supported condition type configured for this import's source GUID; a source
	 * with no entry supports All.
	 */
	private SupportedHqConditionType getSupportedHqConditionType() throws SQLException {
		final String sourceGuid = imp.getSourceGuid();
		SupportedHqConditionType result = SupportedHqConditionType.All;		

		SetupKey supportedHqConditionsTypeKey = new NewSetupKey().get(
				"Parametry programu",
				"Importy",
				"CNPS",
				"Ceny",
				"Typ obsługiwanych warunków centralnych wg nadawcy");
							
		if (supportedHqConditionsTypeKey.hasKey(sourceGuid)) {
			result = SupportedHqConditionType.get(supportedHqConditionsTypeKey.get(sourceGuid).getInt());
		} 
		
		return result;
	}
	
	/**
	 * Reads a single row from dual and returns the numeric value of borlandsysdate() used as the
	 * start timestamp.
	 */
	private Double getOracleSysdate() throws SQLException {
		try (NamedFieldQuery query = imp.getSession().createNamedFieldQuery("select borlandsysdate() data from dual")) {
			ResultSet rs = query.executeQuery();
			rs.next();
			return new Double(rs.getDouble("data"));
		}
	}

	/**
	 * Lists the four sale and purchase condition tables, including their overlaid variants, that
	 * this writer changes.
	 */
	@Override
	public Set<String> getModifiedTables() {
		Set<String> tables = new HashSet<String>();
		tables.add("warsprz");
		tables.add("warzak");
		tables.add("warsprzoverlayed");
		tables.add("warzakoverlayed");
		
		return tables;
	}

	/**
	 * processSaleCondition receives a sale condition already validated and dated by addWarSprz.
	 */
	private interface IConditionProcessor {
		void processSaleCondition(Towar product, WarunekSprzedazy condition) throws Exception;
		/**
		 * Does preliminary check, if current product's conditions can be removed after receivement of new
		 * product's conditions. 
		 */ 
		boolean canDeleteCurrentConditions(Towar product) throws Exception;
	}
}
