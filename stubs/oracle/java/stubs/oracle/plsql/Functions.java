// Stand-in for the database's own top-level PL/SQL functions (no package).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.UUID;

public final class Functions {
	/** borlandSysDate: the server's clock as a Delphi TDateTime. */
	public static double borlandSysDate() {
		return Plsql.now();
	}

	/** newRef: a new id, from the same sequence as the program's own (autoinc). */
	public static long newRef(Connection c) throws SQLException {
		return Plsql.nextval(c, "autoinc");
	}

	/** GenerateGUID: a new GUID in braces, upper case. */
	public static String generateGuid() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}

	/** stawkaVat(code): the VAT rate of the code as a fraction (0.23), for a net value's VAT. */
	public static Double stawkaVat(Connection c, Integer code) throws SQLException {
		return Plsql.value(c, "select dvalue from dicvat where ncode = ?", code);
	}

	/** odwrotnaStawkaVat(code): the VAT share of a gross value at that rate (0.23 / 1.23). */
	public static Double odwrotnaStawkaVat(Connection c, Integer code) throws SQLException {
		Double rate = stawkaVat(c, code);
		return rate == null ? null : rate / (1 + rate);
	}

	/** empty_clob() and empty_blob(): an empty LOB, not NULL, to be written through its locator. */
	public static java.sql.Clob emptyClob(Connection c) throws SQLException {
		return c.createClob();
	}

	public static java.sql.Blob emptyBlob(Connection c) throws SQLException {
		return c.createBlob();
	}

	private Functions() {
	}
}
