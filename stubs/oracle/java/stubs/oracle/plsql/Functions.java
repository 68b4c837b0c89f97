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

	/** Oracle's BITAND on NUMBER (H2's own takes integer types only): the AND of the integer parts. */
	public static java.math.BigDecimal bitAnd(java.math.BigDecimal a, java.math.BigDecimal b) {
		return a == null || b == null ? null : new java.math.BigDecimal(a.toBigInteger().and(b.toBigInteger()));
	}

	/** SYS_GUID() as text, as Oracle turns its RAW into a string: 32 hex digits, upper case. */
	public static String sysGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** UpdateMissingLabelReferences(assortmentListId), run after an assortment list is imported: no job reads label references, so none to fill. */
	public static void updateMissingLabelReferences(Long assortmentListId) {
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

	/** getWolnePlu(deletedStatus, start): the lowest number from start that no live code (not deletedStatus) has as its whole value. */
	public static int getWolnePlu(Connection c, int deletedStatus, int start) throws SQLException {
		return nextFree(c, "", 0, deletedStatus, start);
	}

	/** getWolnePluWagowe(prefix, digitCount, deletedStatus, start): the lowest number from start that no live code has in the digitCount digits after prefix; ORA-20997 when none fits. */
	public static int getWolnePluWagowe(Connection c, String prefix, int digitCount, int deletedStatus, int start) throws SQLException {
		int n = nextFree(c, prefix, digitCount, deletedStatus, start);
		if (n >= Math.pow(10, digitCount)) throw Plsql.error(20997, "Brak wolnego numeru PLU " + prefix + " od " + start);
		return n;
	}

	private static int nextFree(Connection c, String prefix, int digitCount, int deletedStatus, int n) throws SQLException {
		java.util.Set<Integer> used = new java.util.HashSet<>();
		try (java.sql.PreparedStatement s = c.prepareStatement("select splu from plu where splu like ? and (bystatus is null or bystatus <> ?)")) {
			s.setString(1, prefix + "%");
			s.setInt(2, deletedStatus);
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				String number = rs.getString(1).substring(prefix.length());
				if (digitCount > 0) number = number.substring(0, Math.min(digitCount, number.length()));
				if (number.matches("[0-9]{1,9}")) used.add(Integer.valueOf(number));
			}
		}
		while (used.contains(n)) n++;
		return n;
	}

	/** getWolnyIndex(start, length): the lowest product index from start, as a number, that no product has (zero-padded to length). */
	public static String getWolnyIndex(Connection c, long start, int length) throws SQLException {
		try (java.sql.PreparedStatement s = c.prepareStatement("select 1 from towar where sartindex = lpad(?, ?, '0')")) {
			for (;; start++) {
				s.setString(1, Long.toString(start));
				s.setInt(2, length);
				if (!s.executeQuery().next()) return Long.toString(start);
			}
		}
	}

	/** to_oracle_date: a Delphi TDateTime as a timestamp. */
	public static java.sql.Timestamp toOracleDate(Double t) {
		return t == null ? null : java.sql.Timestamp.valueOf(java.time.LocalDateTime.of(1899, 12, 30, 0, 0).plus(java.time.Duration.ofMillis(Math.round(t * 86400000))));
	}

	/** getCechaWartosc2(productId, featureName): the product's value of the feature, its own or inherited (WARTOSCCECHYDZIEDZICZONA); NULL without one. */
	public static String getCechaWartosc2(Connection c, Long productId, String featureName) throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select w.swartosc from wartosccechydziedziczona d, cechatowklasa k, cechatowwartosc w"
				+ " where d.ltowarref = ? and k.lcechatowklasaref = d.lcechatowklasaref and k.snazwa = ? and w.lcechatowwartoscref = d.lcechatowwartoscref")) {
			s.setObject(1, productId);
			s.setString(2, featureName);
			ResultSet rs = s.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** extractvalue(xml, xpath): the text the XPath selects in the XML document; NULL for no document or no match. */
	public static String extractValue(String xml, String xpath) throws Exception {
		if (xml == null)
			return null;
		org.w3c.dom.Node node = (org.w3c.dom.Node) javax.xml.xpath.XPathFactory.newDefaultInstance().newXPath().evaluate(xpath,
				new org.xml.sax.InputSource(new java.io.StringReader(xml)), javax.xml.xpath.XPathConstants.NODE);
		return node == null ? null : node.getTextContent();
	}

	private Functions() {
	}
}
