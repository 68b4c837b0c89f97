/*
 * Handles one product group entry: its own fields go into a reused
 * ProductGroupFeaturesValuesContainer, and the feature children under features are added to the
 * container's list by ProductGroupFeatureValueHandler. On save the whole container, list included,
 * goes to the group writer, and clear resets it.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductGroupFeaturesValuesContainer;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductGroupFeaturesValuesWriter;

public class ProductGroupFeaturesValuesContainerHandler extends
		BaseEntityHandler {
	
	public ProductGroupFeaturesValuesContainerHandler(
			BaseProductGroupFeaturesValuesWriter writer, Import imp) {
		super(writer, imp);
	}

	/**
	 * Package-private and reused for every entry; the nested handler holds its features list, so
	 * this instance must not be replaced.
	 */
	ProductGroupFeaturesValuesContainer  productGroupFeatures = new ProductGroupFeaturesValuesContainer();
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, productGroupFeatures);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("features", new SimpleListHandler(
				"feature",new ProductGroupFeatureValueHandler(productGroupFeatures.getFeaturesInfo()))
		);
		
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(productGroupFeatures);
		
	}

	@Override
	public void onClearEntity() {
		productGroupFeatures.clear();
		
	}

}
