/*
 * Answers flag questions about product activity statuses from an in-memory map that fetchStatuses
 * fills from the productactivitystatus table. Each flag accessor calls getStatus, which calls
 * statusExists, which triggers fetchStatuses, and the load runs only while the map is empty. After
 * a successful load the table is not read again, so this instance does not see later changes to
 * the table. An unknown status id throws a RuntimeException rather than returning false.
 */
package pl.peltero.common.productActivityStatuses.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;

public class ProductActivityStatusDao implements IProductActivityStatusDao {
	
	/**
	 * Holds one status row's flags, stored in map under its productactivitystatusid.
	 */
	private class EntityData {
		boolean archival;
		boolean deliveryBlocked;
		boolean externalDeliveryBlocked;
		boolean orderingBlocked;
		boolean saleBlocked;
		boolean deliveryCorrectionBlocked;
		boolean allowedForNonStockProduct;
	}

	private final ISession session;
	
	public ProductActivityStatusDao(ISession session) {
		this.session = session;
	}

	@Override
	public boolean statusExists(Integer statusId) throws SQLException {
		fetchStatuses();
		return map.containsKey(statusId);
	}

	@Override
	public boolean saleBlocked(Integer statusId) throws SQLException {
		return getStatus(statusId).saleBlocked;
	}
	
	@Override
	public boolean externalDeliveryBlocked(Integer statusId) throws SQLException {
		return getStatus(statusId).externalDeliveryBlocked;
	}
	
	@Override
	public boolean archival(Integer statusId) throws SQLException {
		return getStatus(statusId).archival;
	}
	
	@Override
	public boolean deliveryBlocked(Integer statusId) throws SQLException {
		return getStatus(statusId).deliveryBlocked;
	}
	
	@Override
	public boolean deliveryCorrectionBlocked(Integer statusId) throws SQLException {
		return getStatus(statusId).deliveryCorrectionBlocked;
	}
	
	@Override
	public boolean orderingBlocked(Integer statusId) throws SQLException {
		return getStatus(statusId).orderingBlocked;
	}
	
	@Override
	public boolean isValidForProduct(Integer statusId, Boolean stockManagement) throws SQLException {
		// A true stockManagement returns true without loading or checking the status, so an
		// unknown id passes. A null stockManagement fails with NullPointerException on unboxing.
		return stockManagement || getStatus(statusId).allowedForNonStockProduct;
	}
	
	/**
	 * There is nothing to release here, because fetchStatuses closes its query with
	 * try-with-resources.
	 */
	@Override
	public void close() {}

	private EntityData getStatus(Integer statusId) throws SQLException {
		if(!statusExists(statusId)) {
			throw new RuntimeException(Messages.tr("Brak statusu aktywności o kodzie {0}", statusId));
		}
		return map.get(statusId);
	}

	private void fetchStatuses() throws SQLException {
		// A non-empty map means the statuses are already loaded. When the table is empty, the
		// exception below leaves the map empty, so the next call queries again.
		if(!map.isEmpty()) return;
		
		try (NamedFieldQuery query = session.createNamedFieldQuery(SELECT_STATUS_SQL)) {
			ResultSet rs = query.executeQuery();
			// An empty status table is an error here, not an empty cache.
			if(!rs.next()) {
				throw new RuntimeException(Messages.tr("Brak zdefiniowanych statusów aktywności."));
			}
			do {
				EntityData ed = new EntityData();
				ed.orderingBlocked = rs.getBoolean("orderingblocked");
				ed.deliveryBlocked = rs.getBoolean("deliveryblocked");
				ed.externalDeliveryBlocked = rs.getBoolean("externaldeliveryblocked");
				ed.saleBlocked = rs.getBoolean("saleblocked");
				ed.archival = rs.getBoolean("archival");
				ed.deliveryCorrectionBlocked = rs.getBoolean("delivery_correction_blocked");
				ed.allowedForNonStockProduct = rs.getBoolean("allowed_for_non_stock_product");
				// A repeated id overwrites the earlier entry, and getInt turns a SQL null into 0.
				int id = rs.getInt("productactivitystatusid");
				map.put(id, ed);
			} while(rs.next());
		}
	}

	private final Map<Integer, EntityData> map = new HashMap<>();

	private final String SELECT_STATUS_SQL = "\n"
		+ " select"
		+ "\n productactivitystatusid"
		+ "\n , orderingblocked"
		+ "\n , deliveryblocked"
		+ "\n , externaldeliveryblocked"
		+ "\n , saleblocked"
		+ "\n , archival"
		+ "\n , delivery_correction_blocked"
		+ "\n , allowed_for_non_stock_product"
		+ "\n from productactivitystatus";

}
