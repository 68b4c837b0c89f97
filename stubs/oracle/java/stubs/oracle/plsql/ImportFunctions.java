// Stand-in for the database's top-level functions that the imports use (no package).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

public final class ImportFunctions {
	/** getWolnyNumerWKanale(channel, start): the lowest number in the scale section (channel) from start that no product has as its nwagaplu. */
	public static int getWolnyNumerWKanale(Connection c, Integer channel, Integer start) throws SQLException {
		Number n = Plsql.first(c, "select min(n) from (select ? n from dual union all select nwagaplu + 1 from towar where nwagasekcja = ?"
				+ " and bycode = 6 and nwagaplu >= ?) f where n not in (select nwagaplu from towar where nwagasekcja = ? and bycode = 6"
				+ " and nwagaplu is not null)", start, channel, start, channel);
		return n.intValue();
	}

	/** getWolnyNrUzytkownika: the lowest user number that no user has. */
	public static int getWolnyNrUzytkownika(Connection c) throws SQLException {
		Number n = Plsql.first(c, "select min(n) from (select 1 n from dual union all select nuzytknr + 1 from uzytk where nuzytknr > 0) f"
				+ " where n not in (select nuzytknr from uzytk where nuzytknr is not null)");
		return n.intValue();
	}

	/** lastCenaSprz(productId, date): the sale price of the product's condition in force that day (the first by npriority, then the latest); null without one. */
	public static Double lastCenaSprz(Connection c, Long productId, Double date) throws SQLException {
		Number price = Plsql.first(c, "select dcenasprzed from warsprz where ltowarref = ? and dataod <= floor(cast(? as double)) and datado >= floor(cast(? as double))"
				+ " order by nvl(npriority, 0), dataod desc, lwarsprzref desc", productId, date, date);
		return price == null ? null : price.doubleValue();
	}

	/** TO_NUMBER(text): Oracle's built-in, which H2 lacks; ORA-01722 for text that is no number. */
	public static java.math.BigDecimal toNumber(String text) throws SQLException {
		try {
			return text == null ? null : new java.math.BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("ORA-01722: invalid number", "42000", 1722);
		}
	}

	private ImportFunctions() {
	}
}
