/*
 * Reads one store-level product feature entry: container fields are bound through BeanSetter with
 * an extra true flag that the other handlers here do not pass, and the features list is filled by
 * the same ProductFeatureValueHandler used for ordinary product features. Save writes the
 * container and its values; clear prepares it for the next entry.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.StoreProductFeatureValueContainer;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StoreProductFeatureValueContainerHandler extends BaseEntityHandler {

	private StoreProductFeatureValueContainer storeProductFeatureValues = new StoreProductFeatureValueContainer();
	
	public StoreProductFeatureValueContainerHandler(
			IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, storeProductFeatureValues, true );
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		// Bound to the container's current features list, which therefore has to survive clear as
		// the same object.
		handlers.register("features",
				new SimpleListHandler("feature",
						new ProductFeatureValueHandler(storeProductFeatureValues
								.getFeaturesInfo())));
		
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(storeProductFeatureValues);
		
	}

	@Override
	public void onClearEntity() {
		storeProductFeatureValues.clear();
	
		
	}

}
