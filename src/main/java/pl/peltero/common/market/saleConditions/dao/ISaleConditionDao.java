/*
 * Declares lookups of a product's sale price and sale-condition data valid on a given date, and
 * closing of the query behind them.
 */
package pl.peltero.common.market.saleConditions.dao;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.db.ICloseableQuery;

public interface ISaleConditionDao extends ICloseableQuery {
	Double getSalePriceForDate(Long productId, Date date) throws SQLException;
	SaleConditionData getSaleConditionDataForSaleCondition(Long productId, Date date) throws SQLException;
	void close() throws SQLException;
}
