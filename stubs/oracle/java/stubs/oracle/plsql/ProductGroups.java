// Stand-in for the database package PRODUCT_GROUPS (the product hierarchy in TOWAR: groups have bycode 1..5 by the level of their
// index, products bycode 6; a multi-price grouping product, bytyp 9, is a group of its own, and its elements, bwielecen 1, carry
// its index). Level lengths: setup Parametry programu\Towary\Indeksy.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ProductGroups {
	private static final String[] LEVELS = {"Departament", "Sektor", "Sekcja", "Rodzina", "Podrodzina"};

	/** MOVE_MULTIPRICE_PRODUCTS(group): each grouping product outside the group becomes a subgroup of it (the first free index of the level below); its elements follow. */
	public static void moveMultipriceProducts(Connection c, String group) throws SQLException {
		List<String[]> products = new ArrayList<>();
		try (PreparedStatement s = c.prepareStatement("select ltowarref, trim(sgrindex) from towar where bytyp = 9 and bycode < 6 and sgrindex not like ?")) {
			s.setString(1, group.trim() + "%");
			ResultSet rs = s.executeQuery();
			while (rs.next())
				products.add(new String[] {rs.getString(1), rs.getString(2)});
		}
		for (String[] product : products) {
			String index = group.trim() + segment(c, group.trim(), firstFree(c, group.trim()));
			Plsql.exec(c, "update towar set sgrindex = ?, bycode = ? where ltowarref = ?", index, level(c, index), Long.valueOf(product[0]));
			Plsql.exec(c, "update towar set sgrindex = ? where trim(sgrindex) = ? and bwielecen = 1", index, product[1]);
		}
	}

	/** MOVE_PRODUCTS(group): every product that is no multi-price element goes into the group. */
	public static void moveProducts(Connection c, String group) throws SQLException {
		Plsql.exec(c, "update towar set sgrindex = ? where bycode = 6 and nvl(bwielecen, 0) = 0", group.trim());
	}

	/** MOVE_GROUP(from, to, ind): the group with all below it becomes subgroup number ind of the group to. */
	public static void moveGroup(Connection c, String from, String to, Integer ind) throws SQLException {
		String index = to.trim() + segment(c, to.trim(), ind);
		int shift = level(c, index) - level(c, from.trim());
		Plsql.exec(c, "update towar set sgrindex = ? || substr(trim(sgrindex), ?), bycode = case when bycode < 6 then bycode + ? else bycode end"
				+ " where sgrindex like ?", index, from.trim().length() + 1, shift, from.trim() + "%");
	}

	/** REMOVE_EMPTY_GROUPS: the groups (not grouping products) with no product or grouping product below them are deleted. */
	public static void removeEmptyGroups(Connection c) throws SQLException {
		Plsql.exec(c, "delete from towar g where g.bycode < 6 and nvl(g.bytyp, 0) <> 9 and not exists (select 1 from towar t"
				+ " where (t.bycode = 6 or t.bytyp = 9) and t.sgrindex like trim(g.sgrindex) || '%')");
	}

	/** The first number not taken by a subgroup of the group. */
	private static int firstFree(Connection c, String group) throws SQLException {
		int length = group.length() + levelLength(c, level(c, group) + 1);
		int value = 1;
		try (PreparedStatement s = c.prepareStatement("select substr(sgrindex, ?) idx from towar where bycode < 6 and length(trim(sgrindex)) = ?"
				+ " and sgrindex like ? order by idx")) {
			s.setInt(1, group.length() + 1);
			s.setInt(2, length);
			s.setString(3, group + "%");
			ResultSet rs = s.executeQuery();
			while (rs.next() && Integer.parseInt(rs.getString(1).trim()) <= value)
				value++;
		}
		return value;
	}

	/** The number of a subgroup of the group, on the digits of its level. */
	private static String segment(Connection c, String group, int number) throws SQLException {
		return String.format("%0" + levelLength(c, level(c, group) + 1) + "d", number);
	}

	/** The level of a group index (1 department .. 5), 0 for none. */
	private static int level(Connection c, String index) throws SQLException {
		int level = 0;
		for (int length = 0; length < index.length(); length += levelLength(c, level))
			level++;
		return level;
	}

	private static int levelLength(Connection c, int level) throws SQLException {
		String value = Plsql.first(c, "select s.swartosc from newsetup s join newsetup p on p.lsetupref = s.lparentref where p.snazwa = 'Indeksy'"
				+ " and s.snazwa = ?", LEVELS[level - 1]);
		return Integer.parseInt(value);
	}

	private ProductGroups() {
	}
}
