/*
 * Reads the warsprz row valid for a product on a date through one named-field query that the
 * constructor prepares. Both lookup methods bind the product id and date through the shared
 * getResultSet helper and use only the first row returned. getSalePriceForDate returns just the
 * price, while the other method maps all three columns into a SaleConditionData. The same query
 * object serves every call, so close must run once the DAO is no longer needed.
 */
package pl.peltero.common.market.saleConditions.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.common.market.saleConditions.dao.ISaleConditionDao;
import pl.peltero.common.market.saleConditions.dao.SaleConditionData;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;

public class SaleConditionDao implements ISaleConditionDao {

	public SaleConditionDao(ISession session) throws SQLException {
		getAlternativePricesXmlForSaleConditionQuery = session.createNamedFieldQuery(SELECT_DATA_FOR_SALE_CONDITION_SQL);
	}

	private ResultSet getResultSet(Long productId, Date date) throws SQLException {
		getAlternativePricesXmlForSaleConditionQuery.setLong("product_id", productId);
		// The date is bound as the int value of DateTime.getTDateTime(date), and the SQL between
		// test includes both the dataod and datado bounds.
		getAlternativePricesXmlForSaleConditionQuery.setInt("date", DateTime.getTDateTime(date).intValue());

		return getAlternativePricesXmlForSaleConditionQuery.executeQuery();
	}

	@Override
	public Double getSalePriceForDate(Long productId, Date date) throws SQLException {
		ResultSet rs = getResultSet(productId, date);

		// When no row matches the product and date, the method returns null rather than 0.
		if (!rs.next()) return null;
		else return rs.getDouble("sale_price");
	}

	@Override
	public SaleConditionData getSaleConditionDataForSaleCondition(Long productId, Date date) throws SQLException {
		ResultSet rs = getResultSet(productId, date);

		if (!rs.next()) return null;
		else {
			SaleConditionData result = new SaleConditionData();
			result.saleConditionId = rs.getLong("sale_condition_id");
			result.salePrice = rs.getDouble("sale_price");
			result.alternativePrices = rs.getString("alternative_prices");
			return result;				
		}
	}

	private final String SELECT_DATA_FOR_SALE_CONDITION_SQL = "\n"
		+ " select\n"
		+ " \tlwarsprzref sale_condition_id\n"
		+ " \t, dcenasprzed sale_price\n"
		+ " \t, alternative_prices\n"
		+ " from warsprz\n"
		+ " where ltowarref = :product_id\n"
		+ " and :date between dataod and datado";

	private NamedFieldQuery getAlternativePricesXmlForSaleConditionQuery;

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(getAlternativePricesXmlForSaleConditionQuery);
	}

}
