/*
 * Looks up a product's percentage overhead with one query that is prepared in the constructor and
 * reused on every call until close releases it.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class ProductOverheadDao implements IProductOverheadDao {

	private NamedFieldQuery selectProductPercentageOverheadQuery;

	public ProductOverheadDao(ISession session) throws SQLException {
		selectProductPercentageOverheadQuery = session
				.createNamedFieldQuery("select percentage_overhead from product_overhead where product_id = :product_id");
	}

	@Override
	public Double getProductPercentageOverhead(Long productId) throws SQLException {
		selectProductPercentageOverheadQuery.setLong("product_id", productId);
		ResultSet rs = selectProductPercentageOverheadQuery.executeQuery();
		// When no row exists, null is returned. When a row holds SQL NULL, JDBC getDouble yields
		// 0.0, so that case is not null.
		if (!rs.next())
			return null;
		return rs.getDouble("percentage_overhead");
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(selectProductPercentageOverheadQuery);
	}

}
