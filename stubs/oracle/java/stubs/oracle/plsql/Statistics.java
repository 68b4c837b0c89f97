// Stand-in for the database package STATISTICS (the optimizer's statistics of the tables the imports fill).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class Statistics {
	/** checkAndAnalyzeTable(table, estimatePercent, sizeChangePercent, periodDays): gathers the table's statistics; 1 when it did. */
	public static int checkAndAnalyzeTable(Connection c, String table, Integer estimatePercent, Integer sizeChangePercent, Integer periodDays)
			throws SQLException {
		c.createStatement().execute("analyze table " + table);
		return 1;
	}

	private Statistics() {
	}
}
