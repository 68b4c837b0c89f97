// What the stand-in's condition packages share (MGRMARKWARSPRZ: sale conditions, WARSPRZ; MGRMARKWARZAK: purchase conditions, WARZAK):
// dates are whole TDateTime days; a condition covers dataod..datado; its promotion (lpromoref) tells a promotional one from a regular one;
// a purchase condition is its supplier's (lodfirmaref).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

final class Conditions {
	/** ManagerResult.OK */
	static final int OK = 1;

	/**
	 * Conditions of the same kind (where: the product, the promotion or none, for a purchase condition the supplier; its ? the values) that
	 * overlap the days from..to give way to the new one: they keep the days before and after it (one containing it is split), or go.
	 */
	static void correctDates(Connection c, String table, String key, Long id, String where, double from, double to, Object... values)
			throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select " + key + ", dataod, datado from " + table + " where " + key + " <> ? and dataod <= ?"
				+ " and datado >= ? and " + where)) {
			s.setObject(1, id);
			s.setDouble(2, to);
			s.setDouble(3, from);
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 4, values[i]);
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				long ref = rs.getLong(1);
				double od = rs.getDouble(2), dd = rs.getDouble(3);
				if (od < from && dd > to)
					Plsql.copy(c, table, key, ref, Map.of(key, Plsql.nextval(c, "autoinc"), "dataod", to + 1));
				if (od < from)
					Plsql.exec(c, "update " + table + " set datado = ? where " + key + " = ?", from - 1, ref);
				else if (dd > to)
					Plsql.exec(c, "update " + table + " set dataod = ? where " + key + " = ?", to + 1, ref);
				else
					Plsql.exec(c, "delete from " + table + " where " + key + " = ?", ref);
			}
		}
	}

	/** The day of a TDateTime (dates of conditions are whole days). */
	static Double day(Double date) {
		return date == null ? null : Math.floor(date);
	}

	/**
	 * Ends from the day from on the conditions of the products in the buffer (TEMPCONDITIONPRODUCTID) of the given HQ condition type
	 * (SupportedHqConditionType: 1 regular, 2 promotional, 3 all; null: every condition, local ones too).
	 */
	static void deleteAllFrom(Connection c, String table, String hqKey, double from, Integer hqType) throws SQLException {
		String which = " where ltowarref in (select productid from tempconditionproductid)"
				+ (hqType == null ? "" : " and " + hqKey + " is not null and (? = 3 or (? = 2) = (lpromoref is not null))");
		Object[] type = hqType == null ? new Object[0] : new Object[] { hqType, hqType };
		Plsql.exec(c, "delete from " + table + which + " and dataod >= " + from, type);
		Plsql.exec(c, "update " + table + " set datado = " + (from - 1) + which + " and datado >= " + from, type);
	}

	static double today() {
		return Math.floor(Plsql.now());
	}

	private Conditions() {
	}
}
