/*
 * Imports price conditions at headquarters level. Sale and purchase conditions get recipient ids
 * from company lookups, are checked against promotions and are inserted through the CR condition
 * managers; each insert can also add an assortment position through AssortmentDao. Products
 * gathered in the inherited products list are processed in beforeCommit. That method first deletes
 * conditions from now on, then writes each product's conditions, and finally defragments both
 * managers. init must have created the managers and DAO before beforeCommit runs, and close
 * releases them.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.entities.ceny.Towar;
import pl.peltero.transfer.imports.entities.conditions.BaseCondition;
import pl.peltero.transfer.imports.writers.common.BasePriceWriter;
import pl.peltero.transfer.imports.writers.common.Company.SimpleCompany;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;

public class CenyWriter extends BasePriceWriter {

	/**
	 * Mirrors the values of the "Tryb działania" setup key. Only fromSetup is compared; any other
	 * value leaves defaultProductActivityStatus null.
	 */
	enum ActivityStatusSource {
		fromProduct(1),		
		fromSetup(2),
		;
		public final int val;
		ActivityStatusSource(int source) {
			this.val=source;
		}
	}
	
	@Override
	public void init(Import imp) throws Exception {
		super.init(imp);

		mgrwarsprz = new ManagerWarunkowSprzedazyCR(imp.getSession());
		mgrwarzak = new ManagerWarunkowZakupuCR(imp.getSession());
		// The DAO reads its own setup keys in its constructor.
		assortmentDao = new AssortmentDao(imp.getSession());
	}

	@Override
	protected void initConfig() throws SQLException {
		super.initConfig();

		SetupKey addToAssortmentKey = new NewSetupKey().get("Parametry programu", "Importy", "CGCR", "Ceny", "Dodawanie towaru do asortymentu");
		addToAssortment = addToAssortmentKey.getBoolean();
		defaultAssortmentRecipientGuid = addToAssortmentKey.get("Domyślny odbiorca").getString();
		SetupKey sourceStatusKey = addToAssortmentKey.get("Tryb działania");
		// When the mode is not fromSetup, the status stays null and the assortment SQL uses each
		// product's own status.
		if(sourceStatusKey.getInt()==ActivityStatusSource.fromSetup.val) {
			defaultProductActivityStatus = addToAssortmentKey.get("Domyślny status").getInt();
		}
	}

	/**
	 * Returns null when assortment updates are off. Otherwise the GUID is resolved on the first
	 * call and cached for the writer's lifetime; an unknown GUID throws on every call, because the
	 * cache stays null.
	 */
	private Long getDefaultAssortmentRecipientId() throws SQLException {
		if (!addToAssortment)
			return null;

		if (defaultAssortmentRecipientId == null) {
			defaultAssortmentRecipientId = companyDao.getCompanyId(defaultAssortmentRecipientGuid);
			if (defaultAssortmentRecipientId == null)
				throw new RuntimeException("Brak odbiorcy asortymentu o GUID = " + defaultAssortmentRecipientGuid);
		}
		return defaultAssortmentRecipientId;
	}

	@Override
	protected IPromotionLookup getPromotionLookup(ISession session) throws SQLException {
		return new HqPromotionLookup(session);
	}

	@Override
	protected void fillSaleCondtion(WarunekSprzedazy warunek, Towar towar) throws SQLException {
		super.fillSaleCondtion(warunek, towar);
		warunek.setLtowarref(towar.getLtowarref());
		warunek.setSartindex(towar.getSartindex());

		// A product that disallows alternative prices has them cleared on its condition.
		if (!towar.getAlternativepricesallowed())
			warunek.setAlternativeprices(null);

		fillReceipient(warunek);
		// fillReceipient only returns early for an unknown GUID. This check turns that case into a
		// RuntimeException naming the product index and GUID.
		if (warunek.getLodbiorcaref() == null) {
			String msg = "B\u0142\u0105d podczas dodawania warunk\u00f3w sprzeda\u017cy dla towaru o indeksie " + towar.getSartindex() + ": Brak odbiorcy o GUID = " + warunek.getOdbiorcaguid() + ".";
			throw new RuntimeException(msg);
		}
	}

	@Override
	protected void fillPurchaseCondition(WarunekZakupu warunek, Towar towar) throws SQLException {

		super.fillPurchaseCondition(warunek, towar);

		fillReceipient(warunek);
		if (warunek.getLodbiorcaref() == null) {
			String msg = "B\u0142\u0105d podczas dodawania warunk\u00f3w zakupu dla towaru o indeksie " + towar.getSartindex() + ": Brak odbiorcy o GUID = " + warunek.getOdbiorcaguid() + ".";
			throw new RuntimeException(msg);
		}
	}

	/**
	 * Looks the company up by recipient GUID and copies its id and type code onto the condition.
	 * Nothing is set when it is not found.
	 */
	private void fillReceipient(BaseCondition condition) throws SQLException {
		SimpleCompany company = companyDao.getCompany(condition.getRecipientguid());
		if (company == null)
			return; // no recipient id: the caller reports the unknown GUID
		condition.setRecipientid(company.getId());
		condition.setRecipienttype(company.getCompanyType().integerVal());
	}

	@Override
	protected void makeLookupsOferty(Towar towar) {
		// An empty offer list is accepted; any offer condition fails the product.
		if (towar.getOferty().isEmpty())
			return;

		throw new RuntimeException("Warunki ofertowe nie mogą być importowane w Centrali.");
	}

	private void addWarSprz(WarunekSprzedazy warunek) throws Exception {
		// A condition that ended before todayDate is skipped silently: it is neither inserted nor
		// added to the assortment.
		if (warunek.getDatado().before(todayDate))
			return;

		warunek.setSource_organization_level(OrganizationLevel.MainHq.getValue());
		ManagerResult result = mgrwarsprz.insert(warunek, null, true, false, true, true);
		// The result is checked before the assortment is touched.
		checkManagerResult(result, warunek);

		// Sale conditions carry no supplier, so only the AsortPoz2 position is written.
		updateAssortment(warunek, null);
	}

	private void addWarZak(WarunekZakupu warunek) throws SQLException {
		if (warunek.getDatado().before(todayDate))
			return;

		ManagerResult result = mgrwarzak.insert(warunek, true, false, true, true);
		checkManagerResult(result, warunek);
		// Passing the supplier also writes the supplier–recipient link and the AsortPozDost row.
		updateAssortment(warunek, warunek.getLdostawcaref());
	}

	private void updateAssortment(BaseCondition condition, Long supplierId) throws SQLException {
		if (!addToAssortment)
			return;

		Long assortmentReceipient = condition.getRecipientid();
		// A shop (Sklep) recipient is replaced by the configured default recipient, so shop
		// conditions feed that recipient's assortment.
		if (TypFirmy.getTypFirmy(condition.getRecipienttype()) == TypFirmy.Sklep)
			assortmentReceipient = getDefaultAssortmentRecipientId();

		// Example: a purchase condition for product 7, shop recipient, supplier 3, default
		// recipient id 12. The AsortPoz2 row (12, 7) is merged with main supplier 3, then link (3,
		// 12) and AsortPozDost (12, 7, 3) are merged.
		assortmentDao.insertAssortmentPositionOrUpdateItsModificationTime(condition.getProductid(), assortmentReceipient, supplierId, defaultProductActivityStatus);
		if (supplierId != null) {
			assortmentDao.insertLinkDostOdb(assortmentReceipient, supplierId);
			assortmentDao.insertAsortPozDost(condition.getProductid(), assortmentReceipient, supplierId);
		}
	}

	/**
	 * No GUID means the condition is valid. An unresolved GUID is only logged, and the condition
	 * is still imported. A resolved GUID that is locally overwritten and not blocked at this level
	 * causes the condition to be skipped.
	 */
	private boolean validateConditionPromotion(String promoGuid, Long promoRef) throws SQLException {
		if (promoGuid != null && promoRef == null)
			imp.getLogger().logWarning("Brak promocji o GUID = " + promoGuid);

		if (promoGuid != null && promoRef != null && promotionLookup.isLocallyOverwritten(promoGuid) && !promotionLookup.isBlockedOnThisOrganizationLevel(promoGuid)) {
			imp.getLogger().logWarning("Promocja o GUID = " + promoGuid + " jest lokalnie nadpisana. Warunek nie zostanie zaimportowany");
			return false;
		}

		return true;

	}

	private void doWrite(Towar towar) throws Exception {
		try {
			addSaleConditions(towar.getWarunkiSprzedazy());
			addPurchaseConditions(towar.getWarunkiZakupu());

		} catch (Exception e) {
			// Wraps any failure with the product's index and id, printing "<null>" for missing
			// values, and keeps the cause.
			throw new Exception(Messages.tr("Błąd podczas zapisu cen dla towaru o indeksie {0} (id: {1}):{2}", Objects.toString(towar.getSartindex(), "<null>"), Objects.toString(towar.getLtowarref(), "<null>"), e.getMessage()), e);
		}
		towar = null;
	}

	private void addSaleConditions(List<WarunekSprzedazy> conditions) throws Exception {
		for (WarunekSprzedazy warunek : conditions) {
			if (!validateConditionPromotion(warunek.getPromocjaguid(), warunek.getLpromoref()))
				continue;
			addWarSprz(warunek);
		}
	}

	private void addPurchaseConditions(List<WarunekZakupu> conditions) throws SQLException {
		for (WarunekZakupu warunek : conditions) {
			if (!validateConditionPromotion(warunek.getPromocjaguid(), warunek.getLpromoref()))
				continue;
			// Purchase conditions without a supplier reference are skipped without a warning.
			if (warunek.getLdostawcaref() == null)
				continue;
			addWarZak(warunek);
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
		ResourceCloser.close(mgrwarsprz);
		ResourceCloser.close(mgrwarzak);
		ResourceCloser.close(assortmentDao);
	}

	@Override
	public void beforeCommit() throws Exception {
		// With an empty buffer nothing is deleted or written.
		if (products.size() == 0)
			return;

		List<Towar> productList = products;
		for (Towar towar : productList)
			mgrwarsprz.addToDeleteAllFromBuffer(towar.getLtowarref());
		
		mgrwarsprz.deleteAllFromNow();
		mgrwarzak.deleteAllFromNow();
		
		mgrwarsprz.clearDeleteAllFromBuffer();
		// Writes happen after the deletions, so the new conditions are not removed by them. If a
		// write throws, products is not cleared and no defragmentation runs.
		for (Towar t : productList)
			doWrite(t);

		// Cleared so the next batch starts empty.
		products.clear();
		
		mgrwarsprz.defragment();
		mgrwarzak.defragment();
	}

	private ManagerWarunkowSprzedazyCR mgrwarsprz;
	private ManagerWarunkowZakupuCR mgrwarzak;
	private AssortmentDao assortmentDao;
	private boolean addToAssortment;
	/**
	 * Lazily resolved cache of the default recipient's id.
	 */
	private Long defaultAssortmentRecipientId;
	private String defaultAssortmentRecipientGuid;
	/**
	 * Null unless the setup mode is fromSetup.
	 */
	private Integer defaultProductActivityStatus;
}
