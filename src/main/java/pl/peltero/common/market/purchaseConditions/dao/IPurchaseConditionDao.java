/*
 * Declares purchase condition lookups for a product and supplier pair: the price valid on a date,
 * the same restricted to HQ conditions, and the supplier's own product index.
 */
package pl.peltero.common.market.purchaseConditions.dao;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ICloseableQuery;

public interface IPurchaseConditionDao extends ICloseableQuery {
	
	public Double getPurchasePriceForDate(Long productId, Long supplierId, Date date) throws SQLException;
	public Double getHqPurchasePriceForDate(Long productId, Long supplierId, Date date) throws SQLException;
	public String getSupplierProductIndex(Long productId, Long supplierId) throws SQLException;
	@Override
	public void close() throws SQLException;
}
