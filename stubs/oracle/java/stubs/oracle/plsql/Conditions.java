// What the stand-in's condition packages share (MGRMARKWARSPRZ: sale conditions, WARSPRZ; MGRMARKWARZAK: purchase conditions, WARZAK):
// dates are TDateTime days; a condition covers dataod..datado; its promotion (lpromoref) tells a promotional one from a regular one.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;

final class Conditions {
	/** ManagerResult.OK */
	static final int OK = 1;

	/** Conditions of the product of the same kind (the same promotion, or none) that overlap from..to give way to the new one: cut or removed. */
	static void correctDates(Connection c, String table, String key, Long id, Long productId, Long promotionId, double from, double to)
			throws SQLException {
		String same = " where ltowarref = ? and " + key + " <> ? and decode(lpromoref, ?, 1, 0) = 1";
		Plsql.exec(c, "delete from " + table + same + " and dataod >= ? and datado <= ?", productId, id, promotionId, from, to);
		Plsql.exec(c, "update " + table + " set datado = ? - 1" + same + " and dataod < ? and datado >= ?", from, productId, id, promotionId, from,
				from);
		Plsql.exec(c, "update " + table + " set dataod = ? + 1" + same + " and dataod <= ? and datado > ?", to, productId, id, promotionId, to, to);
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
