/*
 * Records that one product id is to be replaced by another in the merged_product table. It uses a
 * single MERGE statement that is prepared once in the constructor and re-executed with fresh
 * parameters on every insertMergedProduct call. The session must stay open for the DAO's lifetime,
 * and close releases the prepared query.
 */
package pl.peltero.transfer.imports.writers.CNPS.mergedproducts;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.writers.common.mergedproducts.IMergedProductsDao;
import pl.peltero.transfer.imports.writers.common.mergedproducts.MergedProductReasonType;

public class MergedProductsDao implements IMergedProductsDao{

	
	NamedFieldQuery insertMergedProductQuery;
	
	
	public MergedProductsDao(ISession session) throws SQLException{
		insertMergedProductQuery = session.createNamedFieldQuery(getInsertMergedProductSql());
	}

	
	@Override
	public void insertMergedProduct(long invalidProductId, long properProductId, MergedProductReasonType reasonType) throws SQLException {
		insertMergedProductQuery.setLong("invalidProductId",  invalidProductId);
		insertMergedProductQuery.setLong("properProductId",  properProductId);
		// The reason is stored as the enum's integer type code, not its name.
		insertMergedProductQuery.setInt("mergeReason", reasonType.getType());
		insertMergedProductQuery.execute();
	}
	
	@Override
	public void close() throws Exception{
		ResourceCloser.close(insertMergedProductQuery);
	}
	
	
	private static String getInsertMergedProductSql(){
		// Upsert keyed on invalid_product_id. A new id is inserted with a null execution_time. For
		// an existing id, decode keeps the old execution_time and reason when proper_product_id is
		// unchanged, and otherwise clears execution_time and stores the new reason. For example, a
		// row 5→7 that has an execution_time stays untouched when called with (5, 7), but called
		// with (5, 9) it becomes 5→9 with a null execution_time.
		return "\n merge into merged_product mp"
		+ "\n using"
		+ "\n ("
		+ "\n \tselect"
		+ "\n \t\t:invalidProductId invalid_product_id"
		+ "\n \t\t, :properProductId proper_product_id"
		+ "\n \t\t, null execution_time"
		+ "\n \t\t, :mergeReason reason"
		+ "\n \tfrom dual"
		+ "\n ) nmp"
		+ "\n on (mp.invalid_product_id = nmp.invalid_product_id)"
		+ "\n when matched then"
		+ "\n \tupdate set"
		+ "\n \t\tmp.proper_product_id = nmp.proper_product_id"
		+ "\n \t\t, mp.execution_time = decode(mp.proper_product_id, nmp.proper_product_id, mp.execution_time, null)"
		+ "\n \t\t, mp.reason = decode(mp.proper_product_id, nmp.proper_product_id, mp.reason, nmp.reason)"
		+ "\n when not matched then"
		+ "\n \tinsert"
		+ "\n \t("
		+ "\n \t\tmp.invalid_product_id"
		+ "\n \t\t, mp.proper_product_id"
		+ "\n \t\t, mp.execution_time"
		+ "\n \t\t, mp.reason"
		+ "\n \t)"
		+ "\n \tvalues"
		+ "\n \t("
		+ "\n \t\tnmp.invalid_product_id"
		+ "\n \t\t, nmp.proper_product_id"
		+ "\n \t\t, nmp.execution_time"
		+ "\n \t\t, nmp.reason"
		+ "\n \t)"
		;
	}

}
