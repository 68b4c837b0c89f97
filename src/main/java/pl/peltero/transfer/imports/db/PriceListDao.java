/*
 * Upserts price lists by guid and reads back their generated ids through two named-field queries.
 * Both queries are prepared once in the constructor and reused on every call. They are released in
 * `close`, so the DAO must be closed after its last use. The organization level is read once when
 * the object is built. It decides whether the merge also stamps `modification_time`, so one
 * instance always produces the same SQL shape.
 */
package pl.peltero.transfer.imports.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class PriceListDao implements IPriceListDao {
	
	/**
	 * Field initializers run before the constructor body, so this value is already set when the
	 * constructor calls `getMergePriceListSql`. Any non-Store level, not just one specific level,
	 * counts as true here.
	 */
	private Boolean isHq = OrganizationLevel.getOrganizationLevel() != OrganizationLevel.Store;
	private NamedFieldQuery mergePriceList;
	private NamedFieldQuery selectPriceList;
	
	/**
	 * Both statements are created from the same session and are kept in fields. Each later save or
	 * lookup only rebinds parameters instead of re-preparing the SQL.
	 */
	public PriceListDao(ISession sess) throws SQLException {
		mergePriceList = sess.createNamedFieldQuery(getMergePriceListSql());
		selectPriceList = sess.createNamedFieldQuery(getSelectPriceListSql());
	}
	
	@Override
	public void close() throws Exception {
		// Closes each query through `ResourceCloser` in turn, releasing both prepared statements.
		ResourceCloser.close(mergePriceList);
		ResourceCloser.close(selectPriceList);
	}
	
	@Override
	public void savePriceList(PriceList priceList) throws SQLException {
		// Parameter names must match the `:name` placeholders in `getMergePriceListSql` exactly.
		mergePriceList.setString("price_list_guid", priceList.getGuid());
		mergePriceList.setString("name", priceList.getName());
		mergePriceList.setLong("supplier_id", priceList.getSupplierId());
		mergePriceList.setString("delivery_schedule_guid", priceList.getDeliveryScheduleGuid());
		mergePriceList.setBoolean("incomplete", priceList.getIncomplete());
		
		// Runs the merge: an existing row with the same guid is updated in place, otherwise a new
		// row is inserted with an id from `price_list_seq`. Saving the same guid twice therefore
		// leaves one row.
		mergePriceList.execute();
	}
	
	@Override
	public Long getPriceListId(String priceListGuid) throws SQLException {
		selectPriceList.setString("guid", priceListGuid);
		
		ResultSet result = selectPriceList.executeQuery();
		try {

		// Only the first row is read. An unknown guid yields null rather than an exception, so
		// callers must check for null before unboxing.
		if (result.next()) return result.getLong("price_list_id");
		else return null;
		} finally {
			// Closed in `finally` so the cursor is released even if reading the column throws. The
			// prepared query itself stays open for reuse.
			result.close();
		}
	}
	
	private String getSelectPriceListSql() {
		return "select pl.price_list_id"
			+ " from price_list pl"
			+ " where pl.price_list_guid = :guid";
	}
	
	/**
	 * Builds one MERGE keyed on `price_list_guid`, using a single-row select from dual as the
	 * source. The three `isHq` blocks must stay in step so the insert column list and the values
	 * list keep the same length. With `isHq` true there are 7 columns and 7 values (ending in
	 * `modification_time` and `sysdate`); with it false there are 6 and 6. Adding a column to only
	 * one list breaks the statement.
	 */
	private String getMergePriceListSql() {
		String sql =
		"\n merge into price_list pl"
	+ "\n using"
	+ "\n ("
	+ "\n 	select"
	+ "\n 		:price_list_guid price_list_guid"
	+ "\n 		, :name name"
	+ "\n 		, :supplier_id supplier_id"
	+ "\n 		, :delivery_schedule_guid delivery_schedule_guid"
	+ "\n 		, :incomplete incomplete"
	+ "\n 	from dual"
	+ "\n ) data"
	+ "\n on (pl.price_list_guid = data.price_list_guid)"
	+ "\n when matched then"
	+ "\n update set"
	+ "\n 	pl.name = data.name"
	+ "\n 	, pl.supplier_id = data.supplier_id"
	+ "\n 	, pl.delivery_schedule_guid = data.delivery_schedule_guid"
	+ "\n 	, pl.incomplete = data.incomplete";
		
		if (isHq) {
			// On an update, only the changed columns and, at HQ, the modification time are
			// touched. `price_list_id` and the guid are left as they were.
			sql += "\n 	, pl.modification_time = sysdate";
		}
		
		sql +=
	  "\n when not matched then"
	+ "\n insert"
	+ "\n ("
	+ "\n 	pl.price_list_id"
	+ "\n 	, pl.price_list_guid"
	+ "\n 	, pl.name"
	+ "\n 	, pl.supplier_id"
	+ "\n 	, pl.delivery_schedule_guid"
	+ "\n 	, pl.incomplete";
		
		if (isHq) {
			sql += "\n 	, pl.modification_time";
		}
		
		sql +=
	  "\n )"
	+ "\n values"
	+ "\n ("
	+ "\n 	price_list_seq.nextval"
	+ "\n 	, data.price_list_guid"
	+ "\n 	, data.name"
	+ "\n 	, data.supplier_id"
	+ "\n 	, data.delivery_schedule_guid"
	+ "\n 	, data.incomplete";
		
		if (isHq) {
			sql += "\n 	, sysdate";
		}
		
		sql +=
	  "\n )";
		
		return sql;
	}

}
