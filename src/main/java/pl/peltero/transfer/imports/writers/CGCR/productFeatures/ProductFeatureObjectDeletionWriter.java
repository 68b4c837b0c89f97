/*
 * Adds a store_feature deleter to the base product feature deletion writer. The deleter
 * soft-deletes a store_product_feature row by setting deleted = 1. initializeDeleters registers
 * the handler, init prepares its update on the base's session, and close releases it. A
 * store_feature feed is "productIndex,recipientGuid,featureName". The SQL turns each part into an
 * id with a scalar subquery and matches the row on the tuple (product_id, class_id, recipient_id).
 * When any lookup finds nothing, its subquery yields null. The tuple comparison is then never
 * true, so no row changes.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import java.sql.SQLException;
import java.util.StringTokenizer;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureObjectDeletionWriter;

public class ProductFeatureObjectDeletionWriter extends BaseProductFeatureObjectDeletionWriter
{
	private NamedFieldQuery deleteStoreProductFeatureQuery;
	
	private static final String deleteStoreProductFeatureSql = 
			"\n update store_product_feature" + 
			"\n set deleted = 1" +
			"\n where (product_id, class_id, recipient_id) =" +
			"\n (" +
			"\n \tselect" +
			"\n \t(" +
			"\n \t\tselect" +
			"\n \t\t\tt.ltowarref" +
			"\n \t\tfrom towar t" +
			"\n \t\twhere t.sartindex = :product_index" +
			"\n \t)" +
			"\n \t, (" +
			"\n \t\tselect" +
			"\n \t\t\tctk.lcechatowklasaref" +
			"\n \t\tfrom cechatowklasa ctk" +
			"\n \t\twhere ctk.snazwa = :feature_name" +
			"\n \t)" +
			"\n \t, (" +
			"\n \t\tselect" +
			"\n \t\t\tf.lfirmaref" +
			"\n \t\tfrom firma f" +
			"\n \t\twhere f.guid = :recipient_guid" +
			"\n \t)" +
			"\n \tfrom dual" +
			"\n )";

	
	@Override
	public void init( Import imp ) throws Exception
	{
		super.init( imp );
		
		deleteStoreProductFeatureQuery = session
				.createNamedFieldQuery( deleteStoreProductFeatureSql );
	}
	
	@Override
	protected void initializeDeleters()
	{
		super.initializeDeleters();
		// The base deleters stay in place, and "store_feature" is added alongside them.
		addDeleter( "store_feature", this::handleStoreProductFeature );
	}
	
	@Override
	public void close() throws Exception
	{
		super.close();
		ResourceCloser.close( deleteStoreProductFeatureQuery );
	}
	
	/**
	 * Left empty, so deletions through this writer are not logged.
	 */
	@Override
	protected void logFeatureDeleted( String productIndex, String featureName )
	{
	}
	
	private void handleStoreProductFeature( String feed ) throws SQLException
	{
		// StringTokenizer merges consecutive commas and skips empty fields. With fewer than three
		// fields, nextToken throws NoSuchElementException. Any fields after the third are ignored.
		// For example, "IDX1,g-1,Color" yields index IDX1, guid g-1 and feature Color.
		StringTokenizer tokenizer = new StringTokenizer( feed, "," );
		String productIndex = tokenizer.nextToken();
		String recipientGuid = tokenizer.nextToken();
		String featureName = tokenizer.nextToken();
		
		deleteStoreProductFeatureQuery.setString( "feature_name", featureName );
		deleteStoreProductFeatureQuery.setString( "product_index", productIndex );
		deleteStoreProductFeatureQuery.setString( "recipient_guid", recipientGuid );
		deleteStoreProductFeatureQuery.executeUpdate();
	}

}
