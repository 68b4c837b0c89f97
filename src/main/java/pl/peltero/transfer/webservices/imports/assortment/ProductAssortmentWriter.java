/*
 * Writes one product's assortment and its sale and purchase conditions for a recipient assortment
 * group. `process` first looks up the product and, when a recipient GUID is given, the recipient
 * group. On a complete export it then terminates the product's current conditions and clears its
 * supplier and group assortment rows. When a recipient was found, it merges the recipient's
 * assortment row and inserts the sale conditions, the allowed-price condition and the purchase
 * conditions. `init` must run before `process`, because it creates the managers and DAO that the
 * save steps use; `close` releases them. The fields set in `process` (session, user, product,
 * recipient) are shared by every save method.
 */
package pl.peltero.transfer.webservices.imports.assortment;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.business.firma.GroupType;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.writers.CGCR.AssortmentDao;
import pl.peltero.transfer.webservices.entities.ContractorV2;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.productassortment.ProductAssortment;
import pl.peltero.transfer.webservices.entities.productassortment.PurchaseCondition;
import pl.peltero.transfer.webservices.entities.productassortment.SaleCondition;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class ProductAssortmentWriter extends BaseImport<ProductAssortment>
{
	/**
	 * `today` is fixed once per writer. It serves both as the cutoff for rejecting past conditions
	 * and as the start date of the allowed-price sale condition.
	 */
	public ProductAssortmentWriter(ProductAssortment entity)
	{
		super(entity);

		today = DateTime.trimDate(new Date());
		suppliersCache = new HashMap<String, ContractorInfo>();
	}

	@Override
	protected String getEntityId() {
		return entity.getProductIndex();
	}

	@Override
	protected String getOperationGuid() {
		return "{A93DFBCF-F714-4983-9203-066594CD57DD}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis asortymentu towaru";
	}

	@Override
	protected void init(Session session) throws Exception
	{
		super.init(session);
		purchaseConditionsManager = new ManagerWarunkowZakupuCR(session);
		saleConditionsManager = new ManagerWarunkowSprzedazyCR(session);
		assortmentDao = new AssortmentDao(session);
	}

	@Override
	public void close() throws Exception
	{
		super.close();
		ResourceCloser.close(purchaseConditionsManager);
		ResourceCloser.close(saleConditionsManager);
		ResourceCloser.close(assortmentDao);
	}

	@Override
	protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception
	{
		this.session = session;
		this.userId = userId;

		productInfo = getProductInfo(entity.getProductIndex());

		if (!StringTools.isBlank(entity.getRecipientGuid()))
			recipientInfo = getContractorByGuid(session, entity.getRecipientGuid(), GroupType.Assortment);

		if (entity.getCompleteExport())
		{
			// Cleanup runs independently of whether a recipient was resolved. With no recipient,
			// the SQL below receives a null id.
			Long productId = productInfo.getProductId();
			terminateCurrentConditions(productId);
			removeSupplierAssortment(productId);
			removeProductAssortmentAssignment(productId);
		}

		if (recipientInfo != null)
		{
			// The assortment row is merged before the conditions are inserted. Each save reads
			// `recipientInfo`, which is non-null only inside this branch.
			saveAssortment();
			saveSaleConditions();
			savePurchaseConditions();
		}
	}

	private void terminateCurrentConditions(Long productId) throws SQLException
	{
		saleConditionsManager.terminateCurrentConditions(productId);
		purchaseConditionsManager.terminateCurrentConditions(productId);
	}

	private void removeProductAssortmentAssignment(Long productId) throws SQLException
	{
		try(NamedFieldQuery deleteAsortPozDelQuery = session.createNamedFieldQuery(getDeleteFromAsortPozDelSql());
				NamedFieldQuery mergeAsortPozDelQuery = session.createNamedFieldQuery(getMergeIntoAsortPozDelSql());
				NamedFieldQuery deleteAsortPoz2Query = session.createNamedFieldQuery(getDeleteAsortPoz2Sql()))
		{
			deleteAsortPozDelQuery.setLong("productId", productId);
			Long recipientId = null;
			if (recipientInfo != null)
				recipientId = recipientInfo.getId();
			deleteAsortPozDelQuery.setLong("groupId", recipientId);
			deleteAsortPozDelQuery.executeUpdate();

			mergeAsortPozDelQuery.setLong("recipientId", recipientId);
			mergeAsortPozDelQuery.setLong("productId", productId);
			mergeAsortPozDelQuery.executeUpdate();

			deleteAsortPoz2Query.setLong("productId", productId);
			deleteAsortPoz2Query.setLong("recipientId", recipientId);
			deleteAsortPoz2Query.executeUpdate();
		}
	}

	private void removeSupplierAssortment(Long productId) throws SQLException
	{
		assortmentDao.deleteAsortPozDost(productId);
	}

	private void saveAssortment() throws SQLException
	{
		Integer productStatus;

		try(IProductActivityStatusDao productActivityStatusDao = new ProductActivityStatusDao(session))
		{
			productStatus = ProductValidator.getValidActivityStatus(productActivityStatusDao, entity, productInfo.getStockManagement(), result);
		}

		try(NamedFieldQuery mergeAssortmentQuery = session.createNamedFieldQuery(getMergeAsortPoz2Sql()))
		{
			// The setup value is read on each call. Because `isActive` is bound to 1, the SQL
			// `decode` never selects `blockedStatus` here; the value only fills the bind.
			Integer blockedStatus = new NewSetupKey().get("Parametry programu", "Eksporty", "CNPS", "Eksport towarów", "Status aktywności towaru usuniętego z asortymentu").getInt();

			mergeAssortmentQuery.setLong("recipientId", recipientInfo.getId());
			mergeAssortmentQuery.setLong("productId", productInfo.getProductId());
			// With `isActive` = 1, a null `activityStatus` makes the merge fall back to the
			// product's own `nStatusAktywnosci` from `towar`. A non-null value is written as
			// given.
			mergeAssortmentQuery.setInt("isActive", 1);
			mergeAssortmentQuery.setInt("activityStatus", productStatus);
			mergeAssortmentQuery.setInt("blockedStatus", blockedStatus);
			mergeAssortmentQuery.setInt("maximalOrderQuantity", entity.getMaximalOrderQuantity());
			mergeAssortmentQuery.setDouble("sale_rate_factor", entity.getSaleRateFactor());

			mergeAssortmentQuery.executeUpdate();
		}
	}

	private ProductInfo getProductInfo(String productIndex) throws SQLException
	{
		Set<String> products = new HashSet<>();
		products.add(productIndex);
		Map<String, ProductInfo> productInfos = getProductInfo(session, products);
		
		return productInfos.get(entity.getProductIndex());
	}

	private void saveSaleConditions() throws Exception
	{
		Integer organizationLevel = OrganizationLevel.getOrganizationLevel().getValue();
		
		for (SaleCondition sc : entity.getSaleConditions())
		{
			if (!validateSaleCondition(sc))
				continue;
			
			WarunekSprzedazy saleCondition = new WarunekSprzedazy();
			saleCondition.setDataod(sc.getBeginDate());
			saleCondition.setDatado(sc.getEndDate());
			saleCondition.setDcenasprzed(sc.getGrossSalePrice());
			saleCondition.setLtowarref(productInfo.getProductId());
			saleCondition.setLuzytkref(userId);
			saleCondition.setBydeleted(null);
			saleCondition.setLodbiorcaref(recipientInfo.getId());

			saleCondition.setSource_organization_level(organizationLevel);
			
			// The product margin is passed with each insert. The four boolean flags keep the
			// manager's own meaning and are the same values used for the allowed-price insert.
			ManagerResult result = saleConditionsManager.insert(saleCondition, productInfo.getMargin(), true, true, true, true);
			if (result.isError())
			{
				throw new RuntimeException(result.message());
			}
		}
		
		saveAllowedPrices(organizationLevel);
	}

	private boolean validateSaleCondition(SaleCondition sc)
	{
		String warningMessage = "Warunek sprzedaży z ceną " + sc.getGrossSalePrice() + " dla towaru o indeksie " + entity.getProductIndex() + " zostanie pominięty, ponieważ ";
		if (sc.getEndDate().before(today))
		{
			result.getWarningMessages().add(warningMessage + "obowiązuje w przeszłości.");
			return false;
		}
		if (productInfo.getMultiPrice())
			throw new InvalidDataException("Towar o indeksie " + entity.getProductIndex() + " jest oznaczony jako wielocenowy, ale zostały dla niego wysłane warunki sprzedaży.");

		return true;
	}

	private ContractorInfo getSupplierInfo(ContractorV2 supplier) throws SQLException
	{
		ContractorInfo result = null;
		if(!suppliersCache.containsKey(supplier.getShortName()))
		{
			result = getContractor(session, supplier);
			suppliersCache.put(supplier.getShortName(), result);
		}
		else
			result = suppliersCache.get(supplier.getShortName());
		return result;
	}

	private void saveAllowedPrices(Integer organizationLevel) throws Exception
	{
		List<Double> allowedSalePrices = entity.getAllowedSalePrices();
		if(allowedSalePrices == null)
			return;
		
		if(allowedSalePrices.isEmpty())
			return;
		
		SortedSet<Double> allowedPrices = new TreeSet<Double>();
		for(Double salePrice : entity.getAllowedSalePrices())
		{
			if(!productInfo.getMultiPrice())
				throw new InvalidDataException("Towar o indeksie " + entity.getProductIndex() + " nie jest oznaczony jako wielocenowy, ale zostały dla niego wysłane dozwolone ceny sprzedaży.");
			
			allowedPrices.add(Tools.round(salePrice, 2));
		}
		
		// The highest price becomes the sale price, the remaining ones are alternatives
		Double grossSalePrice = Collections.max(allowedPrices);
		allowedPrices.remove(grossSalePrice);
		
		WarunekSprzedazy saleCondition = new WarunekSprzedazy();
		saleCondition.setDataod(today);
		// The allowed-price condition is open-ended, running from `today` to `DateTime.MAX_DATE`,
		// unlike the explicit sale conditions, which carry the sender's dates.
		saleCondition.setDatado(DateTime.getDate(DateTime.MAX_DATE));
		saleCondition.setDcenasprzed(grossSalePrice);
		saleCondition.setLtowarref(productInfo.getProductId());
		saleCondition.setLuzytkref(userId);
		saleCondition.setBydeleted(null);
		saleCondition.setLodbiorcaref(recipientInfo.getId());
		
		saleCondition.setAlternativeprices(allowedPrices);
		
		saleCondition.setSource_organization_level(organizationLevel);
		
		
		ManagerResult result = saleConditionsManager.insert(saleCondition, productInfo.getMargin(), true, true, true, true);
		if (result.isError())
		{
			throw new RuntimeException(result.message());
		}
	}

	private void savePurchaseConditions() throws SQLException
	{
		for (PurchaseCondition pc : entity.getPurchaseConditions())
		{
			if (!validatePurchaseCondition(pc))
				continue;

			ContractorInfo supplierInfo = getSupplierInfo(pc.getSupplier());

			WarunekZakupu purchaseCondition = new WarunekZakupu();
			purchaseCondition.setLtowarref(productInfo.getProductId());
			purchaseCondition.setLdostawcaref(supplierInfo.getId());
			purchaseCondition.setDataod(pc.getBeginDate());
			purchaseCondition.setDatado(pc.getEndDate());
			purchaseCondition.setLuzytkref(userId);
			purchaseCondition.setBydeleted(0);
			purchaseCondition.setSindextowarudost(pc.getSupplierIndex());
			purchaseCondition.setDcenazak(pc.getPurchasePrice());
			purchaseCondition.setNjmzam(pc.getOrderMeasureUnitCode());
			purchaseCondition.setDsztukwopak(pc.getOrderToSaleMeasureUnitFactor());

			purchaseCondition.setDcenakat(pc.getPurchasePrice());
			purchaseCondition.setLodbiorcaref(recipientInfo.getId());

			ManagerResult result = purchaseConditionsManager.insert(purchaseCondition, true, false, true, true);
			if (result.isError())
				throw new RuntimeException(result.message());

			assortmentDao.insertLinkDostOdb(recipientInfo.getId(), supplierInfo.getId());
			assortmentDao.insertAsortPozDost(productInfo.getProductId(), recipientInfo.getId(), supplierInfo.getId());
		}
	}

	private boolean validatePurchaseCondition(PurchaseCondition pc)
	{
		String warningMessage = "Warunek zakupu z ceną " + pc.getPurchasePrice() + " dla towaru o indeksie " + entity.getProductIndex() + " zostanie pominięty, ponieważ ";
		if (pc.getEndDate().before(today))
		{
			result.getWarningMessages().add(warningMessage + "obowiązuje w przeszłości.");
			return false;
		}

		return true;
	}

	private String getDeleteFromAsortPozDelSql()
	{
		return "\n delete from AsortPozDel" +
			"\n where" +
			"\n \tlTowarRef = :productId" +
			"\n \tand lSklepRef in (select lFirmaRef from LinkGrup where lGrupaRef = :groupId)";
	}

	private String getMergeIntoAsortPozDelSql()
	{
		// `%d` is filled with the assortment group subtype. Only products created before the
		// latest export time qualify. Existing rows get a new modification time, and missing rows
		// are inserted.
		return String.format("\n merge into asortpozdel apd" +
				"\n using" +
				"\n (" +
				"\n \tselect min(ap.ltowarref) productid, min(lg.lfirmaref) storeid, borlandsysdate modificationtime" +
				"\n \tfrom asortpoz2 ap, towar t, linkgrup lg, firma f" +
				"\n \twhere" +
				"\n \t\tap.ltowarref = :productId" +
				"\n \t\tand ap.ltowarref = t.ltowarref" +
				"\n \t\tand t.czasutworzenia < (select max(dczasexportu) from export)" +
				"\n \t\tand lg.lgruparef = ap.lodbiorcaref" +
				"\n \t\tand lg.lgruparef = f.lfirmaref" +
				"\n \t\tand f.npodtyp = %d" +
				"\n \t\tand lg.lgruparef <> nvl(:recipientId, 0)" +
				"\n \tgroup by ap.ltowarref, lg.lfirmaref" +
				"\n ) dataset" +
				"\n on (apd.ltowarref = dataset.productid and apd.lsklepref = dataset.storeid)" +
				"\n when matched then update set apd.czasmod = dataset.modificationtime" +
				"\n when not matched then insert" +
				"\n \t(ltowarref, lsklepref, czasmod)" +
				"\n values (dataset.productid, dataset.storeid, dataset.modificationtime)", GroupType.Assortment.integerVal());
	}

	private String getMergeAsortPoz2Sql()
	{
		// The source row comes from `towar`, so when the product id has no `towar` row, the
		// dataset is empty and the merge writes nothing. Main supplier, forecasted margin, class
		// and attribute masks and values are copied from the product on both insert and update.
		return "\n merge into AsortPoz2 ap" +
			"\n using" +
			"\n (" +
			"\n \tselect" +
			"\n \t\t:recipientId recipientId" +
			"\n \t\t, t.lTowarRef productId" +
			"\n \t\t, decode(:isActive, 0, :blockedStatus, decode(:activityStatus, null, t.nStatusAktywnosci, :activityStatus)) activityStatus" +
			"\n \t\t, :isActive isActive" +
			"\n \t\t, borlandSysdate modificationTime" +
			"\n \t\t, t.lGlownyDostawcaRef mainSupplierId" +
			"\n \t\t, t.nMarza forecastedMargin" +
			"\n \t\t, :maximalOrderQuantity maximalOrderQuantity" +
			"\n \t\t, t.lklasaref classId" +
			"\n \t\t, t.batrmask1" +
			"\n \t\t, t.batrmask2" +
			"\n \t\t, t.batrmask3" +
			"\n \t\t, t.batrwart1" +
			"\n \t\t, t.batrwart2" +
			"\n \t\t, t.batrwart3" +
			"\n \t\t, :sale_rate_factor sale_rate_factor" +
			"\n \tfrom towar t where t.ltowarRef = :productId" +
			"\n ) dataset" +
			"\n on (ap.lOdbiorcaRef = dataset.recipientId and ap.lTowarRef = dataset.productId)" +
			"\n when matched then update set" +
			"\n \tap.dCzasMod = dataset.modificationTime" +
			"\n \t, ap.nStatusAktywnosci = dataset.activityStatus" +
			"\n \t, ap.bAktywna = dataset.isActive" +
			"\n \t, ap.lGlownyDostawcaRef = dataset.mainSupplierId" +
			"\n \t, ap.dPrzewidywanaMarza = dataset.forecastedMargin" +
			"\n \t, ap.maximalOrderQuantity = dataset.maximalOrderQuantity" +
			"\n \t, ap.lklasaRef = dataset.classId" +
			"\n \t, ap.batrmask1 = dataset.batrmask1" +
			"\n \t, ap.batrmask2 = dataset.batrmask2" +
			"\n \t, ap.batrmask3 = dataset.batrmask3" +
			"\n \t, ap.batrwart1 = dataset.batrwart1" +
			"\n \t, ap.batrwart2 = dataset.batrwart2" +
			"\n \t, ap.batrwart3 = dataset.batrwart3" +
			"\n \t, ap.sale_rate_factor = dataset.sale_rate_factor" +
			"\n when not matched then insert" +
			"\n\t(lOdbiorcaRef, lTowarRef, nStatusAktywnosci, bAktywna, dCzasMod, lGlownyDostawcaRef, dPrzewidywanaMarza, maximalOrderQuantity" +
			"\n\t\t, lklasaref, batrmask1, batrmask2, batrmask3, batrwart1, batrwart2, batrwart3, sale_rate_factor)" +
			"\n values(" +
			"\n\tdataset.recipientId" +
			"\n\t, dataset.productId" +
			"\n\t, dataset.activityStatus" +
			"\n\t, dataset.isActive" +
			"\n\t, dataset.modificationTime" +
			"\n\t, dataset.mainSupplierId" +
			"\n\t, dataset.forecastedMargin" +
		"\n \t, dataset.maximalOrderQuantity" +
			"\n\t, dataset.classId" +
			"\n\t, dataset.batrmask1" +
			"\n\t, dataset.batrmask2" +
			"\n\t, dataset.batrmask3" +
			"\n\t, dataset.batrwart1" +
			"\n\t, dataset.batrwart2" +
			"\n\t, dataset.batrwart3" +
			"\n\t, dataset.sale_rate_factor" +
			"\n\t)";
	}

	private String getDeleteAsortPoz2Sql()
	{
		// Deletes only groups whose company is a company group of assortment subtype and whose
		// link is not marked deleted. The group given by `recipientId` is excluded.
		return String.format("\n delete from AsortPoz2 ap" +
				"\n where" +
				"\n \tap.ltowarref = :productId" +
				"\n \tand ap.lodbiorcaref in (" +
				"\n \t\tselect distinct(lg.lgruparef)" +
				"\n \t\tfrom firma f, linkgrup lg" +
				"\n \t\twhere lg.lgruparef = f.lfirmaref" +
				"\n \t\t\tand lg.bydeleted <> 1" +
				"\n \t\t\tand f.bytypfirmy = %d" +
				"\n \t\t\tand f.npodtyp = %d" +
				"\n \t\t\tand lg.lgruparef <> nvl(:recipientId, 0))", TypFirmy.GrupaFirm.integerVal(), GroupType.Assortment.integerVal());
	}

	/**
	 * Set in `process` and read by every save step. `productInfo` is the lookup result for the
	 * entity's index.
	 */
	private ProductInfo productInfo = null;
	/**
	 * Stays null unless the entity carries a recipient GUID. It gates all saving.
	 */
	private ContractorInfo recipientInfo = null;
	private Session session;
	private Date today = null;
	private Long userId = null;

	private ManagerWarunkowSprzedazyCR saleConditionsManager = null;
	private ManagerWarunkowZakupuCR purchaseConditionsManager = null;

	private AssortmentDao assortmentDao = null;

	/**
	 * Maps supplier short name to the resolved contractor. It is filled lazily by
	 * `getSupplierInfo`.
	 */
	private Map<String, ContractorInfo> suppliersCache = null;
}
