/*
 * Declares a lookup of a product's stock quantity on a given stock date, and closing of its query.
 */
package pl.peltero.common.market.stock.oracle;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface IStockDao extends ICloseableQuery{

	public abstract double getCurrentStock(Integer lastStockDate,
			Long productId) throws SQLException;

}
