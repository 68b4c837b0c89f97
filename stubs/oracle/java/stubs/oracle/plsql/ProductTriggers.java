// Stand-in for the database's triggers on TOWAR: a new product gets its PRODUCT_STOCK_INFO row (read and kept by the document commit).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

import org.h2.api.Trigger;

public final class ProductTriggers implements Trigger {
	@Override
	public void fire(Connection c, Object[] oldRow, Object[] newRow) throws SQLException {
		Plsql.insert(c, "product_stock_info", "product_id", newRow[0]);
	}
}
