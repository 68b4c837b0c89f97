/*
 * Saves one incoming price list. Processing first makes sure the referenced delivery schedule
 * exists, then converts the web-service entity to the database price list and stores it through a
 * DAO. The DAO is created on the session in init and released after the base close, so process
 * works only after init has run.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.SQLException;

import pl.peltero.common.ILogger;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.db.PriceListDao;
import pl.peltero.transfer.imports.writers.common.lookups.DeliveryScheduleLookup;
import pl.peltero.transfer.webservices.entities.PriceList;
import pl.peltero.transfer.webservices.entities.Result;

public class PriceListWriter extends BaseImport<PriceList> {
	
	/**
	 * Created in init for the session passed there; null until then.
	 */
	private PriceListDao priceListDao;

	public PriceListWriter(PriceList entity) {
		super(entity);
	}
	
	
	@Override
	protected java.lang.String getEntityId() {
		return entity.getGuid();
	}

	@Override
	protected java.lang.String getOperationGuid() {
		return "{7E708ECB-AB91-4437-9A0C-84735B4F1728}";
	}

	@Override
	protected java.lang.String getOperationName() {
		return "Zapis cennika";
	}

	@Override
	protected void init(Session session) throws Exception {
		super.init(session);
		priceListDao = new PriceListDao(session);
	}
	
	@Override
	public void close() throws Exception {
		super.close();
		ResourceCloser.close(priceListDao);
	}

	@Override
	protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
		// The lookup is closed by try-with-resources. The schedule is handled before the save, so
		// the stored schedule GUID refers to a schedule that the lookup has had the chance to
		// create.
		try (DeliveryScheduleLookup deliveryScheduleLookup = new DeliveryScheduleLookup(logger, session)) {
			deliveryScheduleLookup.createIncompleteScheduleIfNecessary(entity.getDeliveryScheduleGuid());
			priceListDao.savePriceList(convertToDbPriceList(entity));
		}
	}	
	
	/**
	 * GUID, name and schedule GUID are copied unchanged. Only the supplier is translated, from
	 * short name to ID through the inherited getSupplierId, which is where the SQLException can
	 * come from.
	 */
	private pl.peltero.transfer.imports.db.PriceList convertToDbPriceList(PriceList entity) throws SQLException {
		pl.peltero.transfer.imports.db.PriceList priceList = new pl.peltero.transfer.imports.db.PriceList();
		priceList.setGuid(entity.getGuid());
		priceList.setName(entity.getName());
		priceList.setSupplierId(getSupplierId(entity.getSupplierShortName()));
		priceList.setDeliveryScheduleGuid(entity.getDeliveryScheduleGuid());
		return priceList;
	}
}
