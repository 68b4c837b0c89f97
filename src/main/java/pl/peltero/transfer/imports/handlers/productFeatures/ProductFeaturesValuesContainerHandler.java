/*
 * Reads one product's feature values as a container: the container's own fields are set directly,
 * and each feature child under features is turned into a ProductFeatureValue and appended to the
 * container's list by ProductFeatureValueHandler. Save writes the container with its collected
 * list; clear resets it for the next product.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturesValuesContainer;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductFeaturesValuesContainerHandler extends BaseEntityHandler {

	private ProductFeaturesValuesContainer productsFeatureValue = new ProductFeaturesValuesContainer();

	

	public ProductFeaturesValuesContainerHandler(IEntityWriter writer,
			Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, productsFeatureValue);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		// The list from getFeaturesInfo is captured once here, so clearing the container must
		// empty that list in place rather than swap it for a new one.
		handlers.register("features",
				new SimpleListHandler("feature",
						new ProductFeatureValueHandler(productsFeatureValue
								.getFeaturesInfo())));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(productsFeatureValue);

	}

	@Override
	public void onClearEntity() {
		productsFeatureValue.clear();

	}

}
