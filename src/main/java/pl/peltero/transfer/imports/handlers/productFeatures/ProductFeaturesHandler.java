/*
 * Routes the sections of a product features import to their entity handlers; it keeps no state
 * beyond the writers and the Import it passes down, and its start, end and field hooks do nothing.
 * Each section tag is registered with an EntitiesHandler naming the repeated child element and the
 * handler that turns each child into an entity and passes it to the matching writer. Four of the
 * six writers are wrapped in a DatabaseStatsRefresher before use; the group feature and deletion
 * writers are passed as given.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.handlers.EntitiesHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.writers.common.DatabaseStatsRefresher;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureDefinitionWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureObjectDeletionWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeaturePredefinedValueWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductGroupFeaturesValuesWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductsFeaturesValueWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseStoreProductFeatureValueWriter;

public class ProductFeaturesHandler implements INodeHandler {
	

	private Import imp;
	private BaseProductFeatureDefinitionWriter productFeatureDefinitionWriter;
	private BaseProductFeaturePredefinedValueWriter productFeaturePredefinedValueWriter;
	private BaseProductGroupFeaturesValuesWriter productGroupFeaturesValuesWriter;
	private BaseProductsFeaturesValueWriter productsFeaturesValueWriter;
	private BaseProductFeatureObjectDeletionWriter productFeatureObjectDeletionWriter;
	private BaseStoreProductFeatureValueWriter storeProductFeatureValueWriter;

	/**
	 * Only stores the six writers and the import; the per-section handlers and their reused beans
	 * are created when registerNodeHandlers runs.
	 */
	public ProductFeaturesHandler( BaseProductFeatureDefinitionWriter productFeatureDefinitionWriter,
			BaseProductFeaturePredefinedValueWriter productFeaturePredefinedValueWriter,
			BaseProductGroupFeaturesValuesWriter productGroupFeaturesValuesWriter,
			BaseProductsFeaturesValueWriter productsFeaturesValueWriter,
			BaseProductFeatureObjectDeletionWriter productFeatureObjectDeletionWriter,
			BaseStoreProductFeatureValueWriter storeProductFeatureValueWriter,
			Import imp)
	{
		this.imp = imp;
		this.productFeatureDefinitionWriter = productFeatureDefinitionWriter;
		this.productFeaturePredefinedValueWriter = productFeaturePredefinedValueWriter;
		this.productGroupFeaturesValuesWriter = productGroupFeaturesValuesWriter;
		this.productsFeaturesValueWriter = productsFeaturesValueWriter;
		this.productFeatureObjectDeletionWriter = productFeatureObjectDeletionWriter;
		this.storeProductFeatureValueWriter = storeProductFeatureValueWriter;
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
	
			// Section definitions with child element definition: flat feature definitions plus
			// their group and property string lists.
			handlers.register("definitions",new EntitiesHandler("definition", 
				new ProductFeatureDefinitionHandler(	
						new DatabaseStatsRefresher(productFeatureDefinitionWriter), imp))	);
			
			handlers.register("predefined_values",new EntitiesHandler("predefined_value", 
					new ProductFeaturePredefinedValueHandler(
							new DatabaseStatsRefresher(productFeaturePredefinedValueWriter), imp)));
			
			// ProductGroupFeaturesValuesContainerHandler declares the concrete group writer type,
			// and this writer is passed unwrapped; each group entry carries its own list of
			// feature values.
			handlers.register("product_group_features",new EntitiesHandler("product_group_feature", 
					new ProductGroupFeaturesValuesContainerHandler(productGroupFeaturesValuesWriter,
							imp)));
			
			handlers.register("product_features",new EntitiesHandler("product_feature", 
					new ProductFeaturesValuesContainerHandler(
							new DatabaseStatsRefresher(productsFeaturesValueWriter), imp)));
			
			// Deletions likewise go straight to the deletion writer, whose concrete type the
			// handler's constructor declares.
			handlers.register("deleted_objects",new EntitiesHandler("deleted_object", 
					new DeletedProductFeatureObjectsHandler(productFeatureObjectDeletionWriter,
							imp)));
			
			
			// Uses the same child element name product_feature as the product_features section,
			// but each entity goes through the store container handler and the store writer
			// instead.
			handlers.register("store_product_features",new EntitiesHandler("product_feature", 
					new StoreProductFeatureValueContainerHandler(
							new DatabaseStatsRefresher(storeProductFeatureValueWriter), imp)));
			
		
		
		
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
	
		
	}

	@Override
	public void onStart(Attributes atts) {
	
		
	}

	@Override
	public void onEnd() {
		
		
	}

}
