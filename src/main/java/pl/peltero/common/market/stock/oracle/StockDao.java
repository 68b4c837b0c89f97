/*
 * Reads a product's stock quantity for one stock date from the stn table, preparing the named
 * query on first use and reusing it afterwards.
 */
package pl.peltero.common.market.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class StockDao implements IStockDao {
	
	NamedFieldQuery productStockQuery;
	ISession session;
	
	private static final String SELECT_STOCK_SQL = "\n"
	+ " select dstan\n"
	+ " from stn\n"
	+ " where ltowarref = :productid\n"
	+ " and data = :stockdate";
	
	public StockDao(ISession session){
		this.session = session;

	}

	@Override
	public double getCurrentStock(Integer lastStockDate, Long productId)
			throws SQLException {
		// A null date returns 0.0 before any query is prepared or run.
		if (lastStockDate == null) return 0.0;

		// The query is built only on the first call that gets past the null check, then rebound
		// with new parameters on every later call.
		if (productStockQuery == null) {
			productStockQuery = session.createNamedFieldQuery(SELECT_STOCK_SQL);
		}
		productStockQuery.setLong("productid", productId);
		productStockQuery.setInt("stockdate", lastStockDate);

		ResultSet rs = productStockQuery.executeQuery();
		// When there is no stock row for that product and date, the result is zero stock.
		if (!rs.next()) return 0.0;
		return rs.getDouble("dstan");

	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(productStockQuery);

	}

}
