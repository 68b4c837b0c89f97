// Stand-in for the database package MULTIPRICEPRODUCTS (multi-price products: a grouping product, bytyp 9, and its elements,
// one per sale price: bycode 6, bwielecen 1, in the grouping product's group, index = its index + the price in hundredths on 6 digits).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public final class MultiPriceProducts {
	/** CREATEMULTIPRICEPRODUCT(groupId, productType, salePrice, userId, OUT id, OUT index): a new element of the grouping product. */
	public static ResultSet createMultiPriceProduct(Connection c, Long groupId, Integer productType, Double salePrice, Long userId, Long id,
			String index) throws SQLException {
		if (!Plsql.asking(c)) {
			index = elementIndex(c, groupId, salePrice);
			id = Plsql.nextval(c, "autoinc");
			Plsql.copy(c, "towar", "ltowarref", groupId, Map.of("ltowarref", id, "sartindex", index, "bytyp", productType, "bycode", 6,
					"bwielecen", 1, "luzytkref", userId, "czasmod", Plsql.now()));
		}
		return Plsql.out(c, groupId, productType, salePrice, userId, id, index);
	}

	/** GETORCREATEELEMENT(groupId, salePrice, userId, disableClassCheck, OUT id, OUT index): the element of that price, made when missing. */
	public static ResultSet getOrCreateElement(Connection c, Long groupId, Double salePrice, Long userId, Integer disableClassCheck, Long id,
			String index) throws SQLException {
		if (!Plsql.asking(c)) {
			index = elementIndex(c, groupId, salePrice);
			Number found = Plsql.first(c, "select ltowarref from towar where sartindex = ?", index);
			id = found == null ? null : found.longValue();
			if (id == null) {
				ResultSet rs = createMultiPriceProduct(c, groupId, TowarType.ZWYKLY, salePrice, userId, null, null);
				rs.next();
				id = rs.getLong(5);
			}
		}
		return Plsql.out(c, groupId, salePrice, userId, disableClassCheck, id, index);
	}

	/** UPDATEELEMENTS(groupIndex, elementType): the elements in the grouping product's group take the element type. */
	public static void updateElements(Connection c, String groupIndex, Integer elementType) throws SQLException {
		Plsql.exec(c, "update towar set bytyp = ? where trim(sgrindex) = ? and bycode = 6 and bwielecen = 1", elementType, groupIndex);
	}

	private static String elementIndex(Connection c, Long groupId, Double salePrice) throws SQLException {
		String group = Plsql.first(c, "select trim(sartindex) from towar where ltowarref = ?", groupId);
		return group + String.format("%06d", Math.round(salePrice * 100));
	}

	private static final class TowarType {
		static final int ZWYKLY = 4;
	}

	private MultiPriceProducts() {
	}
}
