// Stand-in for the database package STOCKSERVICE (headquarters): the chain's summed stocks, STNSIEC, from the stores' STN<nr> tables.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class StockService {
	/** addToQueue(date, storeNo, executeImmediate): sums the stores' stocks of that day into STNSIEC (the stand-in does it at once). */
	public static void addToQueue(Connection c, Long date, Long storeNo, Integer executeImmediate) throws SQLException {
		List<String> tables = new ArrayList<>();
		try (ResultSet rs = c.createStatement().executeQuery("select inrfirmy from firma where bytypfirmy = 0")) {
			while (rs.next()) {
				String table = "stn" + FirmaPkg.getStoreNumberString(c, rs.getInt(1));
				if (c.getMetaData().getTables(null, null, table.toUpperCase(), null).next())
					tables.add("select ltowarref, data, dstan - dnadsprzedaz dstan, dwartzak - dwartzaknadsprzedaz dwartzak, dwartdet - dwartdetnadsprzedaz dwartdet from " + table);
			}
		}
		Plsql.exec(c, "delete from stnsiec where data = ?", date);
		if (!tables.isEmpty())
			Plsql.exec(c, "insert into stnsiec (ltowarref, data, dstan, dwartzak, dwartdet) select ltowarref, data, sum(dstan), sum(dwartzak), sum(dwartdet) from ("
					+ String.join(" union all ", tables) + ") where data = ? group by ltowarref, data", date);
	}

	private StockService() {
	}
}
