// Stand-in for the database's own top-level PL/SQL functions (no package).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

	/** getFirstFreeCompanyNumber(type, min, max): the lowest number in min..max that no company of the type has; NULL when none is left. */
	public static Long getFirstFreeCompanyNumber(Connection c, Integer type, Long min, Long max) throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select distinct inrfirmy from firma where bytypfirmy = ? and inrfirmy between ? and ? order by 1")) {
			s.setObject(1, type);
			s.setObject(2, min);
			s.setObject(3, max);
			ResultSet rs = s.executeQuery();
			long free = min;
			while (rs.next() && rs.getLong(1) == free)
				free++;
			return free <= max ? free : null;
		}
	}

	/** to_borland_date: a timestamp as a Delphi TDateTime (days since 1899-12-30). */
	public static Double toBorlandDate(java.sql.Timestamp t) {
		return t == null ? null : java.time.Duration.between(java.time.LocalDateTime.of(1899, 12, 30, 0, 0), t.toLocalDateTime()).toMillis() / 86400000.0;
	}

	private Functions() {
	}
}
