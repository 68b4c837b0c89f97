// Stand-in for the database package MGRMARKWARZAK (a store's purchase conditions, WARZAK; ManagerWarunkowZakupuPS).
package stubs.oracle.plsql;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public final class MgrMarkWarZak {
	/** Conditions of the same kind: of the product, from the supplier, of the promotion or none. */
	private static final String SAME = "ltowarref = ? and lodfirmaref = ? and decode(lpromoref, ?, 1, 0) = 1";

	/** ADDCONDITION(...): a new purchase condition; with correctDates the overlapping ones of its kind (its supplier's) give way. Returns ManagerResult. */
	public static int addCondition(Connection c, Integer correctDates, Integer defragment, Integer ignoreProductAttr, Long productId,
			Long supplierId, Long promotionId, Double dateFrom, Double dateTo, Integer isDisabled, Long userId, Double modificationTime,
			Integer blockade, Double price, Long hqId, Long contractId, String supplierIndex, Integer orderUnit, Double piecesInPackage,
			Double catalogPrice, Integer sourceType, String externalWarehouse, Integer priority, Double suggestedSalePrice, Double fixedDiscount,
			Double hqPrice, Integer offer, String bean, Long currencyId, Long sourceSupplierId, Clob purchaseVariant, Integer clearanceSale,
			Double logisticMinimum, Clob additionalInfo, Long priceListId, Integer imported) throws SQLException {
		long id = Plsql.nextval(c, "autoinc");
		dateFrom = Conditions.day(dateFrom);
		dateTo = Conditions.day(dateTo);
		if (Integer.valueOf(1).equals(correctDates))
			Conditions.correctDates(c, "warzak", "lwarzakref", id, SAME, dateFrom, dateTo, productId, supplierId, promotionId);
		Plsql.insert(c, "warzak", "lwarzakref", id, "ltowarref", productId, "lodfirmaref", supplierId, "lpromoref", promotionId, "dataod",
				dateFrom, "datado", dateTo, "bywylaczony", isDisabled, "luzytkref", userId, "czasmod", modificationTime, "byblokada", blockade,
				"dcenazak", price, "lwarzakcentrref", hqId, "lkontraktref", contractId, "sindextowardost", supplierIndex, "njmzam", orderUnit,
				"dsztukwopak", piecesInPackage, "dcenakat", catalogPrice, "sourcetype", sourceType, "sextmagazyn", externalWarehouse, "npriority",
				priority, "dsugcenasprz", suggestedSalePrice, "drabatustalony", fixedDiscount, "dcenazakcentrali", hqPrice, "bofertowy", offer,
				"sbean", bean, "currencyid", currencyId, "sourcesupplierid", sourceSupplierId, "purchasevariant", purchaseVariant, "clearancesale",
				clearanceSale, "logisticminimum", logisticMinimum, "additional_info", additionalInfo, "price_list_id", priceListId, "bimportowany",
				imported);
		return Conditions.OK;
	}

	/** MODIFYCONDITION(id, ...): the condition takes the new values. Returns ManagerResult. */
	public static int modifyCondition(Connection c, Long id, Integer correctDates, Integer restoreOverlayed, Integer defragment,
			Integer ignoreProductAttr, Long productId, Long supplierId, Long promotionId, Double dateFrom, Double dateTo, Long isDisabled,
			Long userId, Double modificationTime, Integer blockade, Double price, Long hqId, Long contractId, String supplierIndex,
			Integer orderUnit, Double piecesInPackage, Double catalogPrice, Long sourceType, String externalWarehouse, Integer priority,
			Double suggestedSalePrice, Double fixedDiscount, Double hqPrice, Integer offer, String bean, Long currencyId, Long sourceSupplierId,
			Clob purchaseVariant, Integer clearanceSale, Double logisticMinimum, Clob additionalInfo, Long priceListId, Long fromTomorrow)
			throws SQLException {
		dateFrom = Conditions.day(dateFrom);
		dateTo = Conditions.day(dateTo);
		if (Integer.valueOf(1).equals(correctDates))
			Conditions.correctDates(c, "warzak", "lwarzakref", id, SAME, dateFrom, dateTo, productId, supplierId, promotionId);
		Plsql.exec(c, "update warzak set ltowarref = ?, lodfirmaref = ?, lpromoref = ?, dataod = ?, datado = ?, luzytkref = ?, czasmod = ?,"
				+ " byblokada = ?, dcenazak = ?, lwarzakcentrref = ?, lkontraktref = ?, sindextowardost = ?, njmzam = ?, dsztukwopak = ?,"
				+ " dcenakat = ?, sextmagazyn = ?, npriority = ?, dsugcenasprz = ?, drabatustalony = ?, dcenazakcentrali = ?, bofertowy = ?,"
				+ " sbean = ?, currencyid = ?, sourcesupplierid = ?, purchasevariant = ?, clearancesale = ?, logisticminimum = ?,"
				+ " additional_info = ?, price_list_id = ? where lwarzakref = ?", productId, supplierId, promotionId, dateFrom, dateTo, userId,
				modificationTime, blockade, price, hqId, contractId, supplierIndex, orderUnit, piecesInPackage, catalogPrice, externalWarehouse,
				priority, suggestedSalePrice, fixedDiscount, hqPrice, offer, bean, currencyId, sourceSupplierId, purchaseVariant, clearanceSale,
				logisticMinimum, additionalInfo, priceListId, id);
		return Conditions.OK;
	}

	/** KILL(id, ...): the condition ends yesterday, or goes when it starts today or later. */
	public static int kill(Connection c, Long id, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr) throws SQLException {
		double today = Conditions.today();
		Plsql.exec(c, "delete from warzak where lwarzakref = ? and dataod >= ?", id, today);
		Plsql.exec(c, "update warzak set datado = ? where lwarzakref = ? and datado >= ?", today - 1, id, today);
		return Conditions.OK;
	}

	/** DELETEALLFROMTODAY / DELETE_ALL_FROM_NOW(type): the conditions of the products in MGRMARKWARSPRZ's buffer (of that HQ type) end yesterday. */
	public static void deleteAllFromToday(Connection c) throws SQLException {
		Conditions.deleteAllFrom(c, "warzak", "lwarzakcentrref", Conditions.today(), null);
	}

	public static void deleteAllFromNow(Connection c, Integer hqType) throws SQLException {
		Conditions.deleteAllFrom(c, "warzak", "lwarzakcentrref", Conditions.today(), hqType);
	}

	/** DEFRAGMENTCOLLECTEDPRODUCTS: the collected products (TEMPRAPORTTOWAR) are done with. */
	public static void defragmentCollectedProducts(Connection c) throws SQLException {
		Plsql.exec(c, "delete from tempraporttowar");
	}

	private MgrMarkWarZak() {
	}
}
