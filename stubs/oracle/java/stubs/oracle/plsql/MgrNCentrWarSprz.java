// Stand-in for the database package MGRNCENTRWARSPRZ (headquarters' sale conditions, WARSPRZ; dates as TDate, 1 = ManagerResult.OK).
// A new condition overlays the ones of the same product, recipient and promotion that it overlaps: they keep only the days outside it,
// the days it hides go to WARSPRZOVERLAYED.
// The products of the batch to replace wait in TEMPCONDITIONPRODUCTID, those to defragment in TEMPRAPORTTOWAR.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public final class MgrNCentrWarSprz {
	public static int addCondition(Connection c, Integer correctDates, Integer defragment, Integer ignoreProductAttr, Long productId, Long promotionId,
			Double dateFrom, Double dateTo, Integer disabled, Double margin, Long userId, Double salePrice, Long hqConditionId, Integer deleted,
			Long receiverId, String alternativePrices, Integer sourceLevel, Double maxSalePrice, java.sql.Clob additionalInfo, Integer imported)
			throws SQLException {
		long from = (long) Math.floor(dateFrom), to = (long) Math.floor(dateTo);
		if (from > to)
			return 5;
		if (correctDates == 1)
			overlay(c, "warsprz", "lwarsprzref", "ltowarref = ? and ldlafirmaref = ? and decode(lpromoref, ?, 1, 0) = 1", from, to, productId, receiverId,
					promotionId);
		Plsql.exec(c, "insert into warsprz (lwarsprzref, ltowarref, lpromoref, dataod, datado, byblokada, dmarza, luzytkref, dcenasprzed,"
				+ " lwarsprzcentrref, bydeleted, ldlafirmaref, alternative_prices, source_organization_level, max_sale_price, additional_info, czasmod)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Plsql.nextval(c, "autoinc"), productId, promotionId, from, to, disabled,
				margin, userId, salePrice, hqConditionId, deleted == null ? 0 : deleted, receiverId, alternativePrices, sourceLevel, maxSalePrice, additionalInfo, Plsql.now());
		return 1;
	}

	public static int modifyCondition(Connection c, Long id, Integer correctDates, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr,
			Long productId, Long promotionId, Double dateFrom, Double dateTo, Integer disabled, Double margin, Long userId, Double salePrice,
			Long hqConditionId, Integer deleted, Long receiverId, String alternativePrices, Integer sourceLevel, java.sql.Clob additionalInfo,
			Integer fromTomorrow) throws SQLException {
		Plsql.exec(c, "update warsprz set ltowarref = ?, lpromoref = ?, dataod = ?, datado = ?, byblokada = ?, dmarza = ?, luzytkref = ?, dcenasprzed = ?,"
				+ " lwarsprzcentrref = ?, bydeleted = ?, ldlafirmaref = ?, alternative_prices = ?, source_organization_level = ?, additional_info = ?,"
				+ " czasmod = ? where lwarsprzref = ?", productId, promotionId, Math.floor(dateFrom), Math.floor(dateTo), disabled, margin, userId,
				salePrice, hqConditionId, deleted, receiverId, alternativePrices, sourceLevel, additionalInfo, Plsql.now(), id);
		return 1;
	}

	public static int kill(Connection c, Long id, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr) throws SQLException {
		return Plsql.exec(c, "delete from warsprz where lwarsprzref = ?", id) == 1 ? 1 : 4;
	}

	public static void addToDeleteAllFromBuffer(Connection c, Long productId) throws SQLException {
		Plsql.exec(c, "insert into tempconditionproductid (productid) values (?)", productId);
	}

	/** DeleteAllFromToday: the conditions of the buffer's products end yesterday; those not begun yet go. */
	public static void deleteAllFromToday(Connection c) throws SQLException {
		deleteFromToday(c, "warsprz");
	}

	/** DefragmentCollectedProducts: the collected products are done with (the stand-in keeps the ranges as they are). */
	public static void defragmentCollectedProducts(Connection c) throws SQLException {
		Plsql.exec(c, "delete from tempraporttowar");
	}

	static void deleteFromToday(Connection c, String table) throws SQLException {
		long today = (long) Math.floor(Plsql.now());
		String products = " and ltowarref in (select productid from tempconditionproductid)";
		Plsql.exec(c, "delete from " + table + " where dataod >= ?" + products, today);
		Plsql.exec(c, "update " + table + " set datado = ? where datado >= ?" + products, today - 1, today);
	}

	/** The conditions matching where (its ? the values) that overlap from..to keep only their days before and after it; the rest is overlayed. */
	static void overlay(Connection c, String table, String id, String where, long from, long to, Object... values) throws SQLException {
		try (PreparedStatement s = c.prepareStatement("select " + id + ", dataod, datado, ltowarref, ldlafirmaref from " + table
				+ " where bydeleted = 0 and dataod <= ? and datado >= ? and " + where)) {
			s.setLong(1, to);
			s.setLong(2, from);
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 3, values[i]);
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				long ref = rs.getLong(1), od = rs.getLong(2), dd = rs.getLong(3);
				String kept = table.equals("warzak") ? "ldlafirmaref, lpromoref, lodfirmaref" : "ldlafirmaref, lpromoref";
				Plsql.exec(c, "insert into " + table + "overlayed (" + id + ", ltowarref, dataod, datado, " + kept + ") select " + id + ", ltowarref, ?, ?, "
						+ kept + " from " + table + " where " + id + " = ?", Math.max(od, from), Math.min(dd, to), ref);
				if (dd > to)
					Plsql.copy(c, table, id, ref, Map.of(id, Plsql.nextval(c, "autoinc"), "dataod", to + 1));
				if (od < from)
					Plsql.exec(c, "update " + table + " set datado = ? where " + id + " = ?", from - 1, ref);
				else
					Plsql.exec(c, "delete from " + table + " where " + id + " = ?", ref);
			}
		}
	}

	private MgrNCentrWarSprz() {
	}
}
