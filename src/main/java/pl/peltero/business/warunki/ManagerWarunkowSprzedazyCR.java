/*
 * Adds, modifies and deletes head-office sale conditions through stored procedures of the
 * MGRNCENTRWARSPRZ package, turning each integer return value into a ManagerResult. The three
 * procedures and the termination query are prepared once in the constructor and reused on every
 * call. That is why close must be called to release them. terminateCurrentConditions feeds the
 * rows of that query into delete one by one. directDeleteConditions skips the procedures and
 * removes rows with plain SQL. The overridden name getters supply the base class with the
 * procedure names for defragmentation and bulk deletion.
 */
package pl.peltero.business.warunki;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;

/**
 * Zarządza warunkami sprzedaży dla centrali
 */
public final class ManagerWarunkowSprzedazyCR extends BaseSaleConditionManager {

	/**
	 * Prepared statements are reused across calls, so each call rebinds every named parameter
	 * before executing.
	 */
	private final StoredProc sp_del;
	private final StoredProc sp_add;
	private final StoredProc modifyConditionProc;
	private final NamedFieldQuery conditionsToTerminationQuery;

	/**
	 * Konstruktor klasy
	 *
	 * @param session
	 *            sesja
	 * @throws SQLException
	 */
	public ManagerWarunkowSprzedazyCR(ISession session) throws SQLException {
		super(session);
		// The procedure's return value is output parameter 1. insert registers it as INTEGER on
		// each call, before execute.
		sp_add = session
				.createStoredProc("{:return_value = call MGRNCENTRWARSPRZ.AddCondition("
						+ ":correct_dates, "
						+ ":defragment, "
						+ ":ignore_product_attr, "
						+ ":product_id, "
						+ ":promotion_id, "
						+ ":date_from, "
						+ ":date_to, "
						+ ":is_disabled, "
						+ ":margin, "
						+ ":user_id, "
						+ ":sale_price, "
						+ ":hq_sale_condition_id, "
						+ ":is_deleted, "
						+ ":receiver_id, "
						+ ":alternative_prices, "
						+ ":source_organization_level, "
						+ ":max_sale_price, "
						+ ":additional_info, "
						+ ":imported "
						+ ")}");
		sp_del = session
				.createStoredProc("{:return_value = call MGRNCENTRWARSPRZ.Kill("
						+ "  :sale_condition_id, " + ":restore_overlayed, "
						+ ":defragment, " + ":ignore_product_attr)}");
		// Takes the same values as AddCondition, plus sale_condition_id, restore_overlayed and
		// new_conditions_from_tomorrow. It has no max_sale_price or imported parameter.
		modifyConditionProc = session
				.createStoredProc("{:return_value = call MgrNCentrWarSprz.ModifyCondition("
						+ "  :sale_condition_id, "
						+ ":correct_dates, "
						+ ":restore_overlayed, "
						+ ":defragment, "
						+ ":ignore_product_attr, "
						+ ":product_id, "
						+ ":promotion_id, "
						+ ":date_from, "
						+ ":date_to, "
						+ ":is_disabled, "
						+ ":margin, "
						+ ":user_id, "
						+ ":sale_price, "
						+ ":hq_sale_condition_id, "
						+ ":is_deleted, "
						+ ":receiver_id, "
						+ ":alternative_prices, "
						+ ":source_organization_level, "
						+ ":additional_info, "
						+ ":new_conditions_from_tomorrow "
						+ ")}");
		// Unlike sp_add and sp_del, this procedure's output parameter is registered once here
		// rather than in the method that runs it.
		modifyConditionProc.registerOutParameter(1, Types.INTEGER);
		// Parameterised by productid and executed repeatedly by terminateCurrentConditions.
		conditionsToTerminationQuery = session.createNamedFieldQuery(getConditionsToTerminationSql());
	}

	/**
	 * Dodanie nowego warunku sprzedaży
	 *
	 * @param war
	 *            rekord zawierający warunek do dodania
	 * @param dMarza
	 *            marża
	 * @param bCorrectDates
	 *            czy korygowac daty
	 * @param bDefragment
	 *            czy defragmentowac
	 * @param bIgnoreTowarAttr
	 *            ignorowanie atrybutow towaru
	 * @param bImportowany
	 *            true gdy robimy import
	 *
	 * @return wynik dodania, np. OK, NoSuchRef, InvalidDates
	 *
	 * @throws Exception
	 */
	public final ManagerResult insert(WarunekSprzedazy war, Double dMarza, boolean bCorrectDates,
			boolean bDefragment, boolean bIgnoreTowarAttr, boolean bImportowany) throws Exception {
		// source_organization_level is bound with setInt below, so it is asserted to be present
		// before any parameter is set or the procedure runs.
		Assert.assertNotNull(war.getSource_organization_level());
		sp_add.registerOutParameter(1, Types.INTEGER);
		// Boolean flags are passed as 1 or 0, the convention used by all three procedures here.
		sp_add.setInt("correct_dates", Integer.valueOf(bCorrectDates ? 1 : 0));
		sp_add.setInt("defragment", Integer.valueOf(bDefragment ? 1 : 0));
		sp_add.setInt("ignore_product_attr", Integer.valueOf(bIgnoreTowarAttr ? 1 : 0));
		sp_add.setLong("product_id", war.getLtowarref());
		sp_add.setLong("promotion_id", war.getLpromoref());
		sp_add.setDouble("date_from", DateTime.getTDateTime(war.getDataod()));
		sp_add.setDouble("date_to", DateTime.getTDateTime(war.getDatado()));
		// is_disabled is always bound as 0, here and in modify.
		sp_add.setInt("is_disabled", Integer.valueOf(0));
		sp_add.setDouble("margin", dMarza);
		sp_add.setLong("user_id", war.getLuzytkref());
		sp_add.setDouble("sale_price", war.getDcenasprzed());
		sp_add.setLong("hq_sale_condition_id", war.getLwarsprzcentrref());
		sp_add.setInt("is_deleted", war.getBydeleted());
		sp_add.setLong("receiver_id", war.getLodbiorcaref());
		// The alternative prices are turned into XML from the entity's list here, whereas modify
		// passes the entity's ready-made XML string.
		sp_add.setString("alternative_prices", AdditionalPrices.getAdditionalPricesXml(war.getAlternativeprices()));
		sp_add.setInt("source_organization_level", war.getSource_organization_level());
		sp_add.setClob("additional_info", war.getAdditional_info_xml());
		sp_add.setDouble("max_sale_price", war.getMax_sale_price());
		sp_add.setInt("imported", Integer.valueOf(bImportowany ? 1 : 0));
		sp_add.execute();
		// insertProduct from the base class records the product after the procedure runs, whatever
		// code the procedure returned.
		insertProduct(war.getLtowarref());
		// A return of 1 becomes OK and 5 becomes InvalidDates. A code with no constant becomes
		// UnknownError, never null.
		return ManagerResult.getManagerResult(Integer.valueOf(sp_add.getInt(1)));
	}

	/**
	 * Zmiana rekordu warunków sprzedazy
	 *
	 * @param c
	 *            rekord warunków sprzedaży
	 * @param margin
	 *            marża
	 * @param restoreOverlayed
	 *            czy przywracać przesłonięte warunki
	 * @param correctDates
	 *            czy korygowac daty
	 * @param defragment
	 *            czy defragmentowac
	 * @param ignoreProductAttributes
	 *            ignorowanie atrybutow towaru
	 * @param newConditionsFromTomorrow
	 *            czy nowe warunki obowiązują od jutra
	 *
	 * @return obsługa wyniku modyfikacji
	 *
	 * @throws java.sql.SQLException
	 */
	public final ManagerResult modify(WarunekSprzedazy c, Double margin, boolean restoreOverlayed,
			boolean correctDates, boolean defragment, boolean ignoreProductAttributes,
			boolean newConditionsFromTomorrow) throws SQLException {
		// The existing condition is identified by its own id, and every other field is rebound
		// from the entity, so the whole condition is sent again, not only the changed fields.
		modifyConditionProc.setLong("sale_condition_id", c.getLwarsprzref());
		modifyConditionProc.setInt("correct_dates", Integer.valueOf(correctDates ? 1 : 0));
		modifyConditionProc.setInt("restore_overlayed", Integer.valueOf(restoreOverlayed ? 1 : 0));
		modifyConditionProc.setInt("defragment", Integer.valueOf(defragment ? 1 : 0));
		modifyConditionProc.setInt("ignore_product_attr", Integer.valueOf(ignoreProductAttributes ? 1 : 0));
		modifyConditionProc.setLong("product_id", c.getLtowarref());
		modifyConditionProc.setLong("promotion_id", c.getLpromoref());
		modifyConditionProc.setDouble("date_from", DateTime.getTDateTime(c.getDataod()));
		modifyConditionProc.setDouble("date_to", DateTime.getTDateTime(c.getDatado()));
		modifyConditionProc.setInt("is_disabled", Integer.valueOf(0));
		modifyConditionProc.setDouble("margin", margin);
		modifyConditionProc.setLong("user_id", c.getLuzytkref());
		modifyConditionProc.setDouble("sale_price", c.getDcenasprzed());
		modifyConditionProc.setLong("hq_sale_condition_id", c.getLwarsprzcentrref());
		modifyConditionProc.setInt("is_deleted", c.getBydeleted());
		modifyConditionProc.setLong("receiver_id", c.getLodbiorcaref());
		modifyConditionProc.setString("alternative_prices", c.getAlternativepricesxml());
		modifyConditionProc.setInt("source_organization_level", c.getSource_organization_level());
		modifyConditionProc.setClob("additional_info", c.getAdditional_info_xml());
		modifyConditionProc.setInt("new_conditions_from_tomorrow", Integer
				.valueOf(newConditionsFromTomorrow ? 1 : 0));
		modifyConditionProc.execute();
		// The return value is read from the output parameter registered in the constructor and
		// mapped exactly as in insert.
		return ManagerResult.getManagerResult(Integer.valueOf(modifyConditionProc.getInt(1)));
	}

	/**
	 * Skasowanie rekordu warunków sprzedaży
	 *
	 * @param conditionId
	 *            warunek do skasowania
	 * @param restoreOverlayed
	 *            czy przywracać przesłonięte warunki
	 * @param defragment
	 *            czy defragmentowac
	 * @param ignoreProductAttributes
	 *            ignorowanie atrybutów towaru
	 *
	 * @return obsługa wyniku. Na przykład wyniki OK, PastCondition
	 *
	 * @throws SQLException
	 */
	public final ManagerResult delete(Long conditionId, boolean restoreOverlayed, boolean defragment,
			boolean ignoreProductAttributes) throws SQLException {
		sp_del.registerOutParameter(1, Types.INTEGER);
		sp_del.setLong("sale_condition_id", conditionId);
		sp_del.setInt("restore_overlayed", Integer.valueOf(restoreOverlayed ? 1 : 0));
		sp_del.setInt("defragment", Integer.valueOf(defragment ? 1 : 0));
		sp_del.setInt("ignore_product_attr", Integer.valueOf(ignoreProductAttributes ? 1 : 0));
		// The result reflects the procedure's own checks; per the Javadoc, for example, a finished
		// condition can yield PastCondition.
		sp_del.execute();
		return ManagerResult.getManagerResult(Integer.valueOf(sp_del.getInt(1)));
	}

	/**
	 * Usuwa bieżące i przyszłe warunki sprzedaży towaru.
	 *
	 * @param productId
	 *            id towaru
	 * @throws SQLException
	 */
	public void terminateCurrentConditions(Long productId) throws SQLException {

		conditionsToTerminationQuery.setLong("productid", productId);
		// try-with-resources closes the ResultSet even when a failed delete throws midway through
		// the loop.
		try (ResultSet rs = conditionsToTerminationQuery.executeQuery()) {
			while (rs.next()) {
				Long conditionId = Long.valueOf(rs.getLong("conditionid"));
				// Each condition is deleted without restoring overlaid conditions, with
				// defragmentation on and product attributes ignored: the flags are (false, true,
				// true).
				ManagerResult result = delete(conditionId, false, true, true);
				// The first error result stops the loop with an unchecked exception carrying its
				// message. Conditions deleted in earlier iterations are not put back by this
				// method.
				if (result.isError()) {
					throw new RuntimeException(result.message());
				}
			}
		}
	}

	/**
	 * Bezpośrednie skasowanie wszystkich warunków dla kontrahenta.
	 *
	 * @param recipientId
	 *            kontrahent.
	 * @param productIds
	 *            [opt] lista towarów, brak listy oznacza wszystkie.
	 *
	 * @throws SQLException
	 */
	public void directDeleteConditions(Long recipientId, Set<Long> productIds) throws SQLException {

		// An empty set means no products, so nothing is deleted. Only null means every product of
		// the recipient.
		if (productIds != null && productIds.isEmpty()) {
			return;
		}

		// The active table and the overlaid-conditions table are both cleared for the recipient,
		// using the same product filter.
		deleteConditionsBySql(getDeleteConditionsSql("WarSprz", productIds), recipientId);
		deleteConditionsBySql(getDeleteConditionsSql("WarSprzOverlayed", productIds), recipientId);
	}

	/**
	 * @see pl.peltero.business.warunki.BaseSaleConditionManager#close()
	 */
	@Override
	public void close() throws SQLException {
		// The base class's resources are closed first, then the four members prepared in the
		// constructor.
		super.close();
		ResourceCloser.close(sp_del);
		ResourceCloser.close(sp_add);
		ResourceCloser.close(modifyConditionProc);
		ResourceCloser.close(conditionsToTerminationQuery);
	}

	@Override
	protected String getDefragProcedureName() {
		return "MGRNCENTRWARSPRZ.DefragmentCollectedProducts";
	}

	/**
	 * Unlike the prepared members, this query is created per call and closed by
	 * try-with-resources.
	 */
	private void deleteConditionsBySql(String sql, Long recipientId) throws SQLException {
		try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			query.setLong("recipientId", recipientId);
			query.execute();
		}
	}

	/**
	 * Selects the ids of the product's conditions not marked deleted whose datado is not before
	 * floor(borlandsysdate). The floor drops the fractional part of that value before the
	 * comparison.
	 */
	private String getConditionsToTerminationSql() {
		return "\n select ws.lwarsprzref conditionid\n"
				+ " from warsprz ws\n"
				+ " where\n \tws.ltowarref = :productid\n"
				+ " \tand ws.bydeleted <> 1\n"
				+ " \tand ws.datado >= floor(borlandsysdate)";
	}

	/**
	 * With productIds, the SQL becomes "delete from WarSprz where ldlafirmaref = :recipientId and
	 * (...)", where the bracket holds ltowarref in-lists built by SQLTools.createInLists and
	 * joined with "or". The table name is concatenated in; the only callers pass the literals
	 * WarSprz and WarSprzOverlayed.
	 */
	private String getDeleteConditionsSql(String tableName, Set<Long> productIds) {
		String sql = "delete from " + tableName + "\n where ldlafirmaref = :recipientId";
		if (productIds != null) {
			sql += "\n and (" + SQLTools.createInLists("ltowarref in", "or", productIds) + ")";
		}
		return sql;
	}

	/**
	 * Names the procedure the base class calls to add to the delete-all buffer.
	 */
	@Override
	protected String getAddToDeleteAllFromBufferProcedureName() {
		return "MGRNCENTRWARSPRZ.addToDeleteAllFromBuffer";
	}

	/**
	 * Names the procedure the base class calls to delete all conditions from the current day
	 * onward.
	 */
	@Override
	protected String getDeleteAllFromNowProcedureName() {
		return "MGRNCENTRWARSPRZ.DeleteAllFromToday";
	}
}
