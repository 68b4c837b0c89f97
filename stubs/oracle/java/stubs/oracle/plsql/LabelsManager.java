// Stand-in for the database package LABELSMANAGER (shelf labels to print; the package's own table LABEL_PRINTOUT).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class LabelsManager {
	/** CREATE_LABEL_FOR_PRODUCT(productId, dateFrom, reason, userId): a label of the product to print from that day. */
	public static void createLabelForProduct(Connection c, Long productId, Double dateFrom, Integer reason, Long userId) throws SQLException {
		Plsql.insert(c, "label_printout", "product_id", productId, "date_from", dateFrom, "reason", reason, "user_id", userId, "created",
				Plsql.now());
	}

	private LabelsManager() {
	}
}
