/*
 * Stores one product's store-level feature values for one recipient in store_product_feature. It
 * uses a merge keyed on product, recipient and feature class, which sets value_id and clears
 * deleted. init builds a CachedCompanyDao over CompanyDao, takes the import's HQ product lookup
 * and prepares the merge. write resolves the product and the recipient first and binds them once.
 * It then runs the merge for each feature, binding only that feature's class and value ids.
 * Because deleted is written as 0, a row that the store_feature deleter had marked deleted = 1
 * becomes active again when it is re-sent.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.db.SqlBuilder;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureValue;
import pl.peltero.transfer.imports.entities.productFeatures.StoreProductFeatureValueContainer;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseStoreProductFeatureValueWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class StoreProductFeatureValueWriter extends
		BaseStoreProductFeatureValueWriter
{
	/**
	 * These constants are the column names in the merge SQL and also its parameter names, so both
	 * uses change together.
	 */
	private final static String product_id = "product_id";
	private final static String recipient_id = "recipient_id";
	private final static String class_id = "class_id";
	private final static String value_id = "value_id";
	private final static String deleted = "deleted";
	
	private PreparedBatchQuery mergeStoreFeatureValuesQuery;
	private ICompanyDao companyDao;
	private ImportFromHqProductLookup productLookup;
	
	@Override
	public void init( Import imp ) throws Exception
	{
		super.init( imp );
		
		companyDao = new CachedCompanyDao(
				new CompanyDao( imp.getSession() ) );
		
		productLookup = imp.getImportFromHqProductLookup();
		// product_id, recipient_id and class_id form the match key. value_id and deleted are the
		// columns the merge sets.
		String sql = SqlBuilder.getMergeSql( "store_product_feature",
				Arrays.asList( product_id, recipient_id, class_id ),
				Arrays.asList( value_id, deleted ) );
		
		mergeStoreFeatureValuesQuery = session.createPreparedBatchQuery( sql );
	}
	
	@Override
	public void close() throws Exception
	{
		super.close();
		// The company DAO is created by this writer, so this writer also closes it.
		ResourceCloser.close( companyDao );
		ResourceCloser.close( mergeStoreFeatureValuesQuery );
	}
	
	@Override
	public Set<String> getModifiedTables()
	{
		// store_product_feature is reported as the only table this writer changes.
		return Stream.of("store_product_feature").collect( Collectors.toSet() );
	}
	
	@Override
	public void write( Object entity ) throws Exception
	{
		StoreProductFeatureValueContainer pgf = (StoreProductFeatureValueContainer) entity;
		
		// lookupOrCreate can add the product before any feature is written. A null result fails
		// with the missing product index in the message.
		StandardProductLookupData productData = (StandardProductLookupData) productLookup.lookupOrCreate(
				pgf.getProduct_id() );
		Assert.assertNotNull( productData,
				"Błąd dowiązania wartości cechy do towaru. Nie odnaleziono towaru o indeksie "
						+ pgf.getProduct_id() );
		
		// Turns the recipient's external id into its company id. A null result fails with that id
		// in the message.
		Long recipientId = companyDao.getCompanyId( pgf.getRecipient_id() );
		Assert.assertNotNull( recipientId,
				"Błąd dowiązania wartości cechy do towaru. Nie odnaleziono odbiorcy o identyfikatorze "
						+ pgf.getRecipient_id() );
		
		// Product, recipient and deleted are bound once for the whole container. The loop changes
		// only class_id and value_id and relies on these three staying bound across executes.
		mergeStoreFeatureValuesQuery.setLong( StoreProductFeatureValueWriter.product_id,
				productData.getLtowarref() );
		mergeStoreFeatureValuesQuery.setLong( StoreProductFeatureValueWriter.recipient_id,
				recipientId );
		mergeStoreFeatureValuesQuery.setInt( deleted, 0 );
		
		// A container with Color=Red and Size=L runs two merges with the same product and
		// recipient. An empty feature list merges nothing, although the product and recipient
		// lookups have already run.
		for ( ProductFeatureValue pgfi : pgf.getFeaturesInfo() )
		{
			String featureClassName = pgfi.getName();
			// Resolves the feature name to the id that is bound as class_id.
			Long featureClassId = getFeatureValueIdByName( featureClassName );
			
			// The value is resolved within its feature class, so the same text under two classes
			// can map to different ids.
			Long valueId = getFeatureValueId( featureClassId, pgfi.getValue() );
			
			mergeStoreFeatureValuesQuery.setLong(
					StoreProductFeatureValueWriter.class_id,
					featureClassId );
			mergeStoreFeatureValuesQuery.setLong(
					StoreProductFeatureValueWriter.value_id, valueId );
			
			// Runs once per feature, so each feature class of the product-recipient pair has its
			// own row.
			mergeStoreFeatureValuesQuery.execute();
		}
	}
}
