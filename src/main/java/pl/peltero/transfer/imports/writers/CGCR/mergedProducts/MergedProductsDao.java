package pl.peltero.transfer.imports.writers.CGCR.mergedProducts;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.writers.common.mergedproducts.IMergedProductsDao;
import pl.peltero.transfer.imports.writers.common.mergedproducts.MergedProductReasonType;

/**
 * Records which proper product replaces an invalid one. One prepared merge is reused for every
 * call and released in close.
 */
public class MergedProductsDao implements IMergedProductsDao
{
	final NamedFieldQuery insertMergedProductQuery;
	
	public MergedProductsDao( ISession session ) throws SQLException
	{
		insertMergedProductQuery = session.createNamedFieldQuery( getInsertMergedProductSql() );
	}
	
	@Override
	public void insertMergedProduct( long invalidProductId, long properProductId,
			MergedProductReasonType reasonType ) throws SQLException
	{
		insertMergedProductQuery.setLong( "invalidProductId", invalidProductId );
		insertMergedProductQuery.setLong( "properProductId", properProductId );
		// The description is a fixed text, the same for every row.
		insertMergedProductQuery.setString( "description", "Scalanie produktów z CGCR" );
		insertMergedProductQuery.execute();
	}

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close( insertMergedProductQuery );
	}

	private static String getInsertMergedProductSql()
	{
		// Upsert keyed on invalid_product_id, so each invalid product maps to at most one proper
		// product, and new rows start with a null execution_time. On a match, execution_time and
		// description change only when the proper product differs. Remapping 10→20 to 10→30 resets
		// execution_time to null and takes the new description; re-sending 10→20 keeps both.
		return "\n merge into merged_product mp"
				+ "\n using"
				+ "\n ("
				+ "\n \tselect"
				+ "\n \t\t:invalidProductId invalid_product_id"
				+ "\n \t\t, :properProductId proper_product_id"
				+ "\n \t\t, null execution_time"
				+ "\n \t\t, :description description"
				+ "\n \tfrom dual"
				+ "\n ) nmp"
				+ "\n on (mp.invalid_product_id = nmp.invalid_product_id)"
				+ "\n when matched then"
				+ "\n \tupdate set"
				+ "\n \t\tmp.proper_product_id = nmp.proper_product_id"
				+ "\n \t\t, mp.execution_time = decode(mp.proper_product_id, nmp.proper_product_id, mp.execution_time, null)"
				+ "\n \t\t, mp.description = decode(mp.proper_product_id, nmp.proper_product_id, mp.description, nmp.description)"
				+ "\n when not matched then"
				+ "\n \tinsert"
				+ "\n \t("
				+ "\n \t\tmp.invalid_product_id"
				+ "\n \t\t, mp.proper_product_id"
				+ "\n \t\t, mp.execution_time"
				+ "\n \t\t, mp.description"
				+ "\n \t)"
				+ "\n \tvalues"
				+ "\n \t("
				+ "\n \t\tnmp.invalid_product_id"
				+ "\n \t\t, nmp.proper_product_id"
				+ "\n \t\t, nmp.execution_time"
				+ "\n \t\t, nmp.description"
				+ "\n \t)";
	}
}
