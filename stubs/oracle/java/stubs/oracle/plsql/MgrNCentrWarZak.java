// Stand-in for the database package MGRNCENTRWARZAK (headquarters' purchase conditions, WARZAK), as MGRNCENTRWARSPRZ: a new condition
// overlays those of the same product, supplier, recipient and promotion.
package stubs.oracle.plsql;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public final class MgrNCentrWarZak {
	public static int addCondition(Connection c, Integer correctDates, Integer defragment, Integer ignoreProductAttr, Long productId, Long supplierId,
			Long promotionId, Double dateFrom, Double dateTo, Integer disabled, Long userId, Double modificationTime, Double purchasePrice,
			Long hqConditionId, Integer deleted, String supplierIndex, Integer orderUnit, Double orderUnitFactor, Double catalogPrice, String extMagazyn,
			Double discount, Long receiverId, Double hqPurchasePrice, Double suggestedSalePrice, String bean, Double priceWithLogisticCost,
			Long currencyId, Clob purchaseVariant, Integer clearanceSale, Double logisticMinimum, Clob additionalInfo, Long priceListId,
			Integer imported) throws SQLException {
		long from = (long) Math.floor(dateFrom), to = (long) Math.floor(dateTo);
		if (from > to)
			return 5;
		if (correctDates == 1)
			MgrNCentrWarSprz.overlay(c, "warzak", "lwarzakref", "ltowarref = ? and lodfirmaref = ? and ldlafirmaref = ? and decode(lpromoref, ?, 1, 0) = 1",
					from, to, productId, supplierId, receiverId, promotionId);
		Plsql.exec(c, "insert into warzak (lwarzakref, ltowarref, lodfirmaref, lpromoref, dataod, datado, byblokada, luzytkref, czasmod, dcenazak,"
				+ " lwarzakcentrref, bydeleted, sindextowardost, njmzam, dprzelicznikzam2sprz, dcenakat, sextmagazyn, drabatustalony, ldlafirmaref,"
				+ " dcenazakcentrali, dsugcenasprz, sbean, dpricewithlogisticcost, currencyid, purchasevariant, clearancesale, logisticminimum,"
				+ " additional_info, price_list_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				Plsql.nextval(c, "autoinc"), productId, supplierId, promotionId, from, to, disabled, userId, modificationTime, purchasePrice, hqConditionId,
				deleted, supplierIndex, orderUnit, orderUnitFactor, catalogPrice, extMagazyn, discount, receiverId, hqPurchasePrice, suggestedSalePrice,
				bean, priceWithLogisticCost, currencyId, purchaseVariant, clearanceSale, logisticMinimum, additionalInfo, priceListId);
		return 1;
	}

	public static int modifyCondition(Connection c, Long id, Integer correctDates, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr,
			Long productId, Long supplierId, Long promotionId, Double dateFrom, Double dateTo, Long disabled, Long userId, Double modificationTime,
			Double purchasePrice, Long hqConditionId, Integer deleted, String supplierIndex, Integer orderUnit, Double orderUnitFactor,
			Double catalogPrice, String extMagazyn, Double discount, Long receiverId, Double hqPurchasePrice, Double suggestedSalePrice, String bean,
			Double priceWithLogisticCost, Long currencyId, Clob purchaseVariant, Integer clearanceSale, Double logisticMinimum, Clob additionalInfo,
			Long priceListId, Long fromTomorrow) throws SQLException {
		Plsql.exec(c, "update warzak set ltowarref = ?, lodfirmaref = ?, lpromoref = ?, dataod = ?, datado = ?, byblokada = ?, luzytkref = ?, czasmod = ?,"
				+ " dcenazak = ?, lwarzakcentrref = ?, bydeleted = ?, sindextowardost = ?, njmzam = ?, dprzelicznikzam2sprz = ?, dcenakat = ?,"
				+ " sextmagazyn = ?, drabatustalony = ?, ldlafirmaref = ?, dcenazakcentrali = ?, dsugcenasprz = ?, sbean = ?, dpricewithlogisticcost = ?,"
				+ " currencyid = ?, purchasevariant = ?, clearancesale = ?, logisticminimum = ?, additional_info = ?, price_list_id = ? where lwarzakref = ?",
				productId, supplierId, promotionId, Math.floor(dateFrom), Math.floor(dateTo), disabled, userId, modificationTime, purchasePrice,
				hqConditionId, deleted, supplierIndex, orderUnit, orderUnitFactor, catalogPrice, extMagazyn, discount, receiverId, hqPurchasePrice,
				suggestedSalePrice, bean, priceWithLogisticCost, currencyId, purchaseVariant, clearanceSale, logisticMinimum, additionalInfo, priceListId,
				id);
		return 1;
	}

	public static int kill(Connection c, Long id, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr) throws SQLException {
		return Plsql.exec(c, "delete from warzak where lwarzakref = ?", id) == 1 ? 1 : 4;
	}

	public static void deleteAllFromToday(Connection c) throws SQLException {
		MgrNCentrWarSprz.deleteFromToday(c, "warzak");
	}

	public static void defragmentCollectedProducts(Connection c) throws SQLException {
		Plsql.exec(c, "delete from tempraporttowar");
	}

	private MgrNCentrWarZak() {
	}
}
