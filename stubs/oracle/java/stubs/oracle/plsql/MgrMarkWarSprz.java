// Stand-in for the database package MGRMARKWARSPRZ (a store's sale conditions, WARSPRZ; ManagerWarunkowSprzedazyPS).
package stubs.oracle.plsql;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public final class MgrMarkWarSprz {
	/** Conditions of the same kind: of the product, of the promotion or none. */
	private static final String SAME = "ltowarref = ? and decode(lpromoref, ?, 1, 0) = 1";

	/** ADDCONDITION(...): a new sale condition; with correctDates the overlapping ones of its kind give way. Returns ManagerResult. */
	public static int addCondition(Connection c, Integer correctDates, Integer defragment, Integer ignoreProductAttr, Long productId,
			Long promotionId, Double dateFrom, Double dateTo, Integer isDisabled, Double margin, Long userId, Integer blockade,
			Integer printedLabel, Integer sentPrice, Double salePrice, Long hqId, Integer priority, Double suggestedSalePrice,
			String alternativePrices, Integer sourceOrganizationLevel, Double maxSalePrice, Long discountReasonId, Clob additionalInfo,
			Integer operationType, Integer createLabels) throws SQLException {
		long id = Plsql.nextval(c, "autoinc");
		dateFrom = Conditions.day(dateFrom);
		dateTo = Conditions.day(dateTo);
		if (Integer.valueOf(1).equals(correctDates))
			Conditions.correctDates(c, "warsprz", "lwarsprzref", id, SAME, dateFrom, dateTo, productId, promotionId);
		Plsql.insert(c, "warsprz", "lwarsprzref", id, "ltowarref", productId, "lpromoref", promotionId, "dataod", dateFrom, "datado", dateTo,
				"bywylaczony", isDisabled, "dmarza", margin, "luzytkref", userId, "byblokada", blockade, "bywydrukowano", printedLabel,
				"bycenawyslana", sentPrice, "dcenasprzed", salePrice, "lwarsprzcentrref", hqId, "npriority", priority, "dsugcenasprzed",
				suggestedSalePrice, "alternative_prices", alternativePrices, "source_organization_level", sourceOrganizationLevel,
				"max_sale_price", maxSalePrice, "discount_reason_id", discountReasonId, "additional_info", additionalInfo, "czasmod", Plsql.now());
		return Conditions.OK;
	}

	/** MODIFYCONDITION(id, ...): the condition takes the new values. Returns ManagerResult. */
	public static int modifyCondition(Connection c, Long id, Integer correctDates, Integer restoreOverlayed, Integer defragment,
			Integer ignoreProductAttr, Long productId, Long promotionId, Double dateFrom, Double dateTo, Integer isDisabled, Double margin,
			Long userId, Integer blockade, Integer printedLabel, Integer sentPrice, Double salePrice, Long hqId, Integer priority,
			Double suggestedSalePrice, String alternativePrices, Integer sourceOrganizationLevel, Long discountReasonId, Clob additionalInfo,
			Integer newConditionsFromTomorrow, Integer createLabels) throws SQLException {
		dateFrom = Conditions.day(dateFrom);
		dateTo = Conditions.day(dateTo);
		if (Integer.valueOf(1).equals(correctDates))
			Conditions.correctDates(c, "warsprz", "lwarsprzref", id, SAME, dateFrom, dateTo, productId, promotionId);
		Plsql.exec(c, "update warsprz set ltowarref = ?, lpromoref = ?, dataod = ?, datado = ?, bywylaczony = ?, dmarza = ?, luzytkref = ?,"
				+ " byblokada = ?, bywydrukowano = ?, bycenawyslana = ?, dcenasprzed = ?, lwarsprzcentrref = nvl(?, lwarsprzcentrref),"
				+ " npriority = ?, dsugcenasprzed = ?, alternative_prices = ?, source_organization_level = ?, discount_reason_id = ?,"
				+ " additional_info = ?, czasmod = ? where lwarsprzref = ?", productId, promotionId, dateFrom, dateTo, isDisabled, margin, userId,
				blockade, printedLabel, sentPrice, salePrice, hqId, priority, suggestedSalePrice, alternativePrices, sourceOrganizationLevel,
				discountReasonId, additionalInfo, Plsql.now(), id);
		return Conditions.OK;
	}

	/** KILL(id, userId, ..., daysOffset): the condition ends the day before today + daysOffset, or goes when it starts later. */
	public static int kill(Connection c, Long id, Long userId, Integer restoreOverlayed, Integer defragment, Integer ignoreProductAttr,
			Integer createLabels, Integer daysOffset) throws SQLException {
		double from = Conditions.today() + (daysOffset == null ? 0 : daysOffset);
		Plsql.exec(c, "delete from warsprz where lwarsprzref = ? and dataod >= ?", id, from);
		Plsql.exec(c, "update warsprz set datado = ?, luzytkref = ?, czasmod = ? where lwarsprzref = ? and datado >= ?", from - 1, userId,
				Plsql.now(), id, from);
		return Conditions.OK;
	}

	/** ADDTODELETEALLFROMBUFFER(productId): the product joins those whose conditions the next DELETE_ALL_* ends. */
	public static void addToDeleteAllFromBuffer(Connection c, Long productId) throws SQLException {
		Plsql.insert(c, "tempconditionproductid", "productid", productId);
	}

	/** DELETEALLFROMTOMORROW / DELETEALLFROMNOW: every condition of the buffer's products ends today / yesterday. */
	public static void deleteAllFromTomorrow(Connection c) throws SQLException {
		Conditions.deleteAllFrom(c, "warsprz", "lwarsprzcentrref", Conditions.today() + 1, null);
	}

	public static void deleteAllFromNow(Connection c) throws SQLException {
		Conditions.deleteAllFrom(c, "warsprz", "lwarsprzcentrref", Conditions.today(), null);
	}

	/** DELETE_ALL_FROM_TOMORROW(type) / DELETE_ALL_FROM_NOW(type): the same for the headquarters' conditions of that type. */
	public static void deleteAllFromTomorrow(Connection c, Integer hqType) throws SQLException {
		Conditions.deleteAllFrom(c, "warsprz", "lwarsprzcentrref", Conditions.today() + 1, hqType);
	}

	public static void deleteAllFromNow(Connection c, Integer hqType) throws SQLException {
		Conditions.deleteAllFrom(c, "warsprz", "lwarsprzcentrref", Conditions.today(), hqType);
	}

	/** DEFRAGMENTCOLLECTEDPRODUCTS: the collected products (TEMPRAPORTTOWAR) are done with. */
	public static void defragmentCollectedProducts(Connection c) throws SQLException {
		Plsql.exec(c, "delete from tempraporttowar");
	}

	private MgrMarkWarSprz() {
	}
}
