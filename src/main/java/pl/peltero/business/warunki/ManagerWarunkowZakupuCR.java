/*
 * Writes supplier purchase conditions for products, either through procedures of the
 * MGRNCENTRWARZAK package or through direct SQL. The procedure paths (insert, update, delete) bind
 * parameters by position and turn the integer they return into a ManagerResult. The direct paths
 * queue named-parameter inserts until sendBatch, or delete and shorten rows in warZak and
 * warZakOverlayed for a recipient. Each reused statement is created on first use, kept in a field
 * until close, and rebound on every call. terminateCurrentConditions reads matching condition ids
 * and feeds each one to delete.
 */
package pl.peltero.business.warunki;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

/**
 * Apart from the session it uses, the class gives the base class only two procedure names, for
 * defragmentation and for deleting from today.
 */
public class ManagerWarunkowZakupuCR extends BaseConditionManager {

	private StoredProc addWarZak;
	private StoredProc updateWarZak;
	private StoredProc deleteWarZak;
	private NamedFieldQuery conditionsToTerminationQuery;
	private PreparedBatchQuery directInsertConditionQuery;

    /**
     * getCurrencyId falls back to this id whenever a condition carries no currency of its own.
     */
    private static Long CashCurrencyId = new Long(1);

	public ManagerWarunkowZakupuCR(ISession session) throws SQLException {
		super(session);
	}
	
	@Override
	public void close() throws SQLException {
		// The base class is closed first, then each statement this class created lazily, so
		// statements never created are handed over while still null.
		super.close();
		ResourceCloser.close(addWarZak);
		ResourceCloser.close(updateWarZak);
		ResourceCloser.close(deleteWarZak);
		ResourceCloser.close(conditionsToTerminationQuery);
		ResourceCloser.close(directInsertConditionQuery);
	}

	public ManagerResult insert(
		WarunekZakupu wz, boolean bCorrectDates, boolean bDefragment,
		boolean bIgnoreTowarAttr, boolean bImportowany) throws SQLException {

		// The placeholders in this call text must match the binding sequence below one for one:
		// position 1 is the returned status and the rest follow in the order they are set.
		if (addWarZak == null)
			addWarZak = session.createStoredProc("{?= call MGRNCENTRWARZAK.AddCondition(?, ?, ?, ?, ?, ?, ?, ?, ?, " +
														"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		
		// Each ++index takes the next position, so return=1, bCorrectDates=2, bDefragment=3,
		// product=5, and so on. Adding or removing a line shifts every later binding and must be
		// matched in the call text.
		int index = 0;
		addWarZak.registerOutParameter(++index, Types.INTEGER);
		addWarZak.setInt(++index, bCorrectDates ? 1 : 0);
		addWarZak.setInt(++index, bDefragment ? 1 : 0);
		addWarZak.setInt(++index, bIgnoreTowarAttr ? 1 : 0);
		addWarZak.setLong(++index, wz.getLtowarref());
		addWarZak.setLong(++index, wz.getLdostawcaref());
		addWarZak.setLong(++index, wz.getLpromoref());
		// Dates go to the procedure as the full double from DateTime.getTDateTime, with nothing
		// truncated, unlike directInsertCondition.
		addWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDataod()));
		addWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDatado()));
		// A fixed zero fills this position; no field of the condition is read for it.
		addWarZak.setInt(++index, 0);
		addWarZak.setLong(++index, wz.getLuzytkref());
		// The current moment is passed here rather than any value stored on the condition.
		addWarZak.setDouble(++index, DateTime.getTDateTime(new Date()));
		addWarZak.setDouble(++index, wz.getDcenazak());
		addWarZak.setLong(++index, wz.getLwarzakcentrref());
		addWarZak.setInt(++index, wz.getBydeleted());
		addWarZak.setString(++index, wz.getSindextowarudost());
		addWarZak.setInt(++index, wz.getNjmzam());
		addWarZak.setDouble(++index, wz.getDsztukwopak());
		addWarZak.setDouble(++index, wz.getDcenakat());
		addWarZak.setString(++index, wz.getSextmagazyn());
		addWarZak.setDouble(++index, wz.getDrabatustalony());		
		addWarZak.setLong(++index, wz.getLodbiorcaref());
		addWarZak.setDouble(++index, wz.getDcenazakcentrali());
		addWarZak.setDouble(++index, wz.getDsugcenasprz());
		addWarZak.setString(++index, wz.getSbean());
		// The purchase price is bound a second time; in directInsertCondition the same getter
		// feeds priceWithLogisticCost.
		addWarZak.setDouble(++index, wz.getDcenazak());
		addWarZak.setLong(++index, getCurrencyId(wz));
		// The purchase variant goes in as a CLOB here, while the direct insert binds it as a
		// string.
		addWarZak.setClob(++index, wz.getPurchasevariant());
		addWarZak.setInt(++index, wz.getClearancesale());
		addWarZak.setDouble(++index, wz.getLogisticminimum());
        addWarZak.setClob(++index, wz.getAdditional_info_xml());
        addWarZak.setLong(++index, wz.getPrice_list_id());
        addWarZak.setInt(++index, bImportowany ? 1: 0);
		addWarZak.execute();
		// insertProduct runs after the procedure but before the status is read, so it is called
		// even when the returned code signals an error.
		insertProduct(wz.getLtowarref());

		// Output parameter 1 holds the procedure's integer status; ManagerResult.getManagerResult
		// maps it to the result object.
		return ManagerResult.getManagerResult(addWarZak.getInt(1));
	}

	/**
	 * Binds one condition to the insert statement by parameter name and runs it. The names must
	 * match getInsertDirectConditionSql exactly, and the row id and timestamp come from the SQL
	 * itself.
	 */
	public void directInsertCondition(WarunekZakupu condition) throws SQLException {
	    if (directInsertConditionQuery == null) {
	        directInsertConditionQuery = session.createPreparedBatchQuery(getInsertDirectConditionSql());
	    }

        // Clearing first keeps values bound for the previous condition from carrying over into
        // this one.
        directInsertConditionQuery.clearParameters();
        directInsertConditionQuery.setLong("productId", condition.getLtowarref());
        directInsertConditionQuery.setLong("supplierId", condition.getLdostawcaref());
        directInsertConditionQuery.setLong("promotionId", condition.getLpromoref());
        // intValue truncates the converted date, so a value such as 45000.75 becomes 45000 and the
        // fractional part is lost.
        directInsertConditionQuery.setInt("dateFrom", DateTime.getTDateTime(condition.getDataod()).intValue());
        directInsertConditionQuery.setInt("dateTo", DateTime.getTDateTime(condition.getDatado()).intValue());
        directInsertConditionQuery.setDouble("purchasePrice", condition.getDcenazak());
        directInsertConditionQuery.setLong("userId", condition.getLuzytkref());
        directInsertConditionQuery.setString("supplierProductIndex", condition.getSindextowarudost());
        directInsertConditionQuery.setInt("orderMeasureUnitCode", condition.getNjmzam());
        directInsertConditionQuery.setDouble("orderToSaleMeasureUnitFactor", condition.getDsztukwopak());
        directInsertConditionQuery.setLong("centralConditionId", condition.getLwarzakcentrref());
        directInsertConditionQuery.setDouble("catalogPurchaseNetPrice", condition.getDcenakat());
        directInsertConditionQuery.setString("extMagazyn", condition.getSextmagazyn());
        directInsertConditionQuery.setDouble("discountValue", condition.getDrabatustalony());
        directInsertConditionQuery.setLong("recipientId", condition.getLodbiorcaref());
        directInsertConditionQuery.setDouble("centralPurchasePrice", condition.getDcenazakcentrali());
        directInsertConditionQuery.setDouble("suggestedSalePrice", condition.getDsugcenasprz());
        directInsertConditionQuery.setString("bean", condition.getSbean());
        directInsertConditionQuery.setDouble("priceWithLogisticCost", condition.getDcenazak());
        directInsertConditionQuery.setLong("currencyId", getCurrencyId(condition));
        directInsertConditionQuery.setString("purchaseVariant", condition.getPurchasevariant());
        directInsertConditionQuery.setInt("clearanceSale", condition.getClearancesale());
        directInsertConditionQuery.setDouble("logisticMinimum", condition.getLogisticminimum());
        directInsertConditionQuery.setClob("additional_info", condition.getAdditional_info_xml());
        directInsertConditionQuery.setLong("price_list_id", condition.getPrice_list_id());
        directInsertConditionQuery.setInt("isDeleted", condition.getBydeleted());

        directInsertConditionQuery.executeUpdate();
    }
	/**
	 * Does nothing until directInsertCondition has created the batch query at least once.
	 */
	public void sendBatch() throws SQLException {
	    if (directInsertConditionQuery != null) {
            directInsertConditionQuery.sendBatch();
        }
    }
	/**
	 * Mirrors insert, but passes the condition id and a restore-overlayed flag first. It does not
	 * call insertProduct afterwards.
	 */
	public ManagerResult update(
		WarunekZakupu wz, boolean bCorrectDates, boolean bRestoreOverlayed,
		boolean bDefragment, boolean bIgnoreTowarAttr, 
		boolean bNoweWarunkiOdJutra) throws SQLException {

		if (updateWarZak == null)
			updateWarZak = session.createStoredProc("{? = call MGRNCENTRWARZAK.ModifyCondition(?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
														" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		
		// The condition id and the extra flag move every field two positions later than in insert:
		// product is 7 here against 5 there.
		int index = 0;
		updateWarZak.registerOutParameter(++index, Types.INTEGER);
		updateWarZak.setLong(++index, wz.getLwarzakref());
		updateWarZak.setInt(++index, bCorrectDates ? 1 : 0);
		updateWarZak.setInt(++index, bRestoreOverlayed ? 1 : 0);
		updateWarZak.setInt(++index, bDefragment ? 1 : 0);
		updateWarZak.setInt(++index, bIgnoreTowarAttr ? 1 : 0);
		updateWarZak.setLong(++index, wz.getLtowarref());
		updateWarZak.setLong(++index, wz.getLdostawcaref());
		updateWarZak.setLong(++index, wz.getLpromoref());
		updateWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDataod()));
		updateWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDatado()));
		// A fixed 0 is passed in this slot, matching the constant zero in insert's call.
		updateWarZak.setLong(++index, 0l);
		updateWarZak.setLong(++index, wz.getLuzytkref());
		updateWarZak.setDouble(++index, DateTime.getTDateTime(new Date()));
		updateWarZak.setDouble(++index, wz.getDcenazak());
		updateWarZak.setLong(++index, wz.getLwarzakcentrref());
		updateWarZak.setInt(++index, wz.getBydeleted());
		updateWarZak.setString(++index, wz.getSindextowarudost());
		updateWarZak.setInt(++index, wz.getNjmzam());
		updateWarZak.setDouble(++index, wz.getDsztukwopak());
		updateWarZak.setDouble(++index, wz.getDcenakat());
		updateWarZak.setString(++index, wz.getSextmagazyn());
		updateWarZak.setDouble(++index, wz.getDrabatustalony());		
		updateWarZak.setLong(++index, wz.getLodbiorcaref());
		updateWarZak.setDouble(++index, wz.getDcenazakcentrali());
		updateWarZak.setDouble(++index, wz.getDsugcenasprz());
		updateWarZak.setString(++index, wz.getSbean());
		updateWarZak.setDouble(++index, wz.getDcenazak());
		updateWarZak.setLong(++index, getCurrencyId(wz));
		updateWarZak.setClob(++index, wz.getPurchasevariant());
		updateWarZak.setInt(++index, wz.getClearancesale());
		updateWarZak.setDouble(++index, wz.getLogisticminimum());
		updateWarZak.setClob(++index, wz.getAdditional_info_xml());
        updateWarZak.setLong(++index, wz.getPrice_list_id());
		// This flag is sent as 1 or -1, never 0, unlike the other flags, which use 1 and 0.
		updateWarZak.setLong(++index, bNoweWarunkiOdJutra ? 1 : -1);

		updateWarZak.execute();

		return ManagerResult.getManagerResult(updateWarZak.getInt(1));
	}

	private Long getCurrencyId(WarunekZakupu purchaseCondition) {
		// A null currency id becomes CashCurrencyId (1); any other value, zero included, is passed
		// as it is.
		return (purchaseCondition.getCurrencyid() != null) ? purchaseCondition.getCurrencyid() : CashCurrencyId;
	}

	public ManagerResult delete(
		Long purchaseConditionId, boolean restoreOverlayed,
		boolean isDefragmentationEnabled, boolean ignoringBlockedProducts)
		throws SQLException {

		if (deleteWarZak == null)
			deleteWarZak = session.createStoredProc("{?= call MGRNCENTRWARZAK.Kill(?, ?, ?, ?)}");

		deleteWarZak.registerOutParameter(1, Types.INTEGER);
		// Positions are fixed literals here because the call has only four inputs after the status
		// in position 1.
		deleteWarZak.setLong(2, purchaseConditionId);
		deleteWarZak.setInt(3, restoreOverlayed ? 1 : 0);
		deleteWarZak.setInt(4, isDefragmentationEnabled ? 1 : 0);
		deleteWarZak.setInt(5, ignoringBlockedProducts ? 1 : 0);

		deleteWarZak.execute();

		return ManagerResult.getManagerResult(deleteWarZak.getInt(1));
	}

	/**
	 * Deletes, one by one through delete, every condition for the product that is not flagged
	 * deleted and whose end date is not before the floored current date. Each delete restores
	 * nothing, defragments and ignores blocked products. The first error status stops the loop
	 * with a RuntimeException, and conditions already deleted before it are not restored by this
	 * method.
	 */
	public void terminateCurrentConditions(Long productId) throws SQLException {
		if (conditionsToTerminationQuery == null) {
			conditionsToTerminationQuery = session.createNamedFieldQuery(getConditionsToTerminationSql());
		}

		conditionsToTerminationQuery.setLong("productid", productId);

		ResultSet rs = conditionsToTerminationQuery.executeQuery();

		while (rs.next()) {
			Long conditionId = rs.getLong("conditionid");

			ManagerResult result = delete(conditionId, false, true, true);

			if (result.isError())
				throw new RuntimeException(result.message());
		}
	}

    /**
     * Filter for directDeleteConditions. Setting both only-flags to true makes the delete skip
     * both tables, so nothing is touched.
     */
    public static class DeleteConditionsParams {
        /** Требуется всегда */
        public Long recipientId;
        /** Если задано, то удаляем только условия только с переданным поставщиком */
	    public Long supplierId;
        /** Если задано, то удаляем условия для переданных товаров */
	    public Set<Long> productIds;
        /** Если задано, то удаляем только начиная с этой даты */
	    public Date beginDate;
        /** Удаляем только неперекрытые условия. */
	    public boolean onlyNotOverlayed = false;
        /** Удаляем только перекрываемые условия. */
        public boolean onlyOverlayed = false;
    }

    /**
     * A null recipientId fails the assertion before any SQL runs. Without beginDate, every
     * matching row in the chosen tables is deleted. With beginDate, say 100, a row spanning 100 to
     * 130 is deleted, a row spanning 90 to 120 is shortened to end at 99, and a row spanning 80 to
     * 95 stays as it is.
     */
    public void directDeleteConditions(DeleteConditionsParams params) throws SQLException {
        Assert.assertNotNull(params.recipientId);

        // A null product set means all products, but an empty one matches nothing, so the method
        // returns before building an empty IN list.
        if (params.productIds != null && params.productIds.isEmpty()) {
            return;
        }

	    if (!params.onlyOverlayed) {
            deleteConditionsFromTable("warZak", params);
	    }

	    if (!params.onlyNotOverlayed) {
	        deleteConditionsFromTable("warZakOverlayed", params);
        }

        if (params.beginDate != null) {
            if (!params.onlyOverlayed) {
                shortenConditionsFromTable("warZak", params);
            }

            if (!params.onlyNotOverlayed) {
                shortenConditionsFromTable("warZakOverlayed", params);
            }
        }
    }

    private void deleteConditionsFromTable(String table, DeleteConditionsParams params) throws SQLException {
        // The table name is joined into the SQL text as given; only the filter values are bound as
        // parameters.
        String sql = "delete from " + table + getDeleteConditionsCommonWherePart(params);
        if (params.beginDate != null) {
            sql += "\n and :limit_date <= dataOd";
        }

	    executeDeleteConditionsSql(sql, params);
    }

    private void shortenConditionsFromTable(String table, DeleteConditionsParams params) throws SQLException {
	    // Only rows that start before the limit and end on or after it are changed, and their end
	    // becomes the day before the limit. The rows the delete step removes start on or after the
	    // limit, so the two statements never touch the same row.
	    String sql = "update " + table
                + "\n set dataDo = :limit_date - 1"
                + getDeleteConditionsCommonWherePart(params)
                + "\n and dataOd < :limit_date"
                + "\n and :limit_date <= dataDo";

        executeDeleteConditionsSql(sql, params);
    }

    /**
     * Builds the WHERE clause shared by delete and shorten; recipient is always required, and
     * supplier and products are added only when set.
     */
    private String getDeleteConditionsCommonWherePart(DeleteConditionsParams params) {
	    String sql = "\n where ldlafirmaref = :recipient_id";

	    if (params.supplierId != null) {
	        sql += "\n and lodfirmaref = :supplier_id";
        }

	    if (params.productIds != null) {
	        // Product ids are written into the SQL text by SQLTools.createInLists, joined with
	        // "or", and the whole group is wrapped in parentheses so the "or" cannot bind across
	        // the preceding "and" conditions.
	        sql += "\n and (" + SQLTools.createInLists("ltowarref in", "or", params.productIds) + ")";
        }

        return sql;
    }

    /**
     * The null checks here repeat the ones used to build the SQL, so a parameter is set exactly
     * when its placeholder is in the text. Each call builds a new query and try-with-resources
     * closes it.
     */
    private void executeDeleteConditionsSql(String sql, DeleteConditionsParams params) throws SQLException {
        try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
            query.setLong("recipient_id", params.recipientId);

            if (params.supplierId != null) {
                query.setLong("supplier_id", params.supplierId);
            }

            if (params.beginDate != null) {
                // The limit date is bound as the int from DateTime.getTDate, and the shorten
                // statement subtracts 1 from it.
                query.setInt("limit_date", DateTime.getTDate(params.beginDate));
            }

            query.execute();
        }
    }

    @Override
	protected String getDefragProcedureName() {
		return "MGRNCENTRWARZAK.DefragmentCollectedProducts";
	}

    private String getInsertDirectConditionSql() {
	    // The row id comes from WarZakSeq.nextval and the timestamp from borlandsysdate(), so
	    // neither is bound by directInsertCondition.
	    return "\n insert into warzak wz ("
                + "\n wz.lwarzakref, wz.ltowarref, wz.lodfirmaref, wz.lpromoref, wz.dataod, wz.datado"
                + "\n , wz.dcenazak, wz.luzytkref, wz.czasmod, wz.sindextowardost, wz.njmzam"
                + "\n , wz.dprzelicznikzam2sprz, wz.lwarzakcentrref, wz.dcenakat, wz.sextmagazyn"
                + "\n , wz.drabatustalony, wz.ldlafirmaref, wz.dcenazakcentrali, wz.dsugcenasprz"
                + "\n , wz.sbean, wz.dpricewithlogisticcost, wz.currencyid, wz.purchasevariant"
                + "\n , wz.clearancesale, wz.logisticminimum, wz.additional_info, wz.price_list_id"
                + "\n , wz.bydeleted)"
                + "\n values("
                + "\n WarZakSeq.nextval, :productId, :supplierId, :promotionId, :dateFrom, :dateTo"
                + "\n , :purchasePrice, :userId, borlandsysdate(), :supplierProductIndex, :orderMeasureUnitCode"
                + "\n , :orderToSaleMeasureUnitFactor, :centralConditionId, :catalogPurchaseNetPrice, :extMagazyn"
                + "\n , :discountValue, :recipientId, :centralPurchasePrice, :suggestedSalePrice"
                + "\n , :bean, :priceWithLogisticCost, :currencyId, :purchaseVariant"
                + "\n , :clearanceSale, :logisticMinimum, :additional_info, :price_list_id"
                + "\n , :isDeleted)";
    }

	private String getConditionsToTerminationSql() {
		// The lwarzakref column is aliased to conditionid, the column name
		// terminateCurrentConditions reads from each row.
		return "\n select wz.lwarzakref conditionid" +
			   "\n from warzak wz" +
			   "\n where" +
			   "\n \twz.ltowarref = :productid" +
			   "\n \tand wz.bydeleted <> 1" +
			   "\n \tand wz.datado >= floor(borlandsysdate)";
	}

    @Override
    protected String getDeleteAllFromNowProcedureName() {
        return "MGRNCENTRWARZAK.DeleteAllFromToday";
    }
}
