// Stand-in for the database package STATISTICS (optimizer statistics of a table).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class Statistics {
	/** CHECKANDANALYZETABLE(table, estimatePercent, sizeChangePercent, periodDays): gathers the table's statistics; 1 when done. */
	public static int checkAndAnalyzeTable(Connection c, String table, Integer estimatePercent, Integer sizeChangePercent, Integer periodDays)
			throws SQLException {
		if (!table.matches("\\w+"))
			throw Plsql.error(20001, "Niepoprawna nazwa tabeli " + table);
		Plsql.exec(c, "analyze table " + table);
		return 1;
	}

	private Statistics() {
	}
}
