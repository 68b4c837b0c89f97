/*
 * Collects one product feature definition at a time: flat fields go straight into a reused
 * ProductFeatureDefinition, and the product_groups and additional_info child nodes are read as
 * string lists into the definition's own collections. Save writes the whole bean, including those
 * lists, and clear resets it for the next definition.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureDefinition;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.StringHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductFeatureDefinitionHandler extends BaseEntityHandler {
	


		public ProductFeatureDefinitionHandler(IEntityWriter writer, Import imp)
		{
				super(writer, imp);
		}
		
		private final ProductFeatureDefinition definition  = new ProductFeatureDefinition();
		@Override
		public void registerFields(IFieldRegisterer fields)
		{
			BeanSetter.registerAllFields(fields, definition);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers)
				throws Exception {
			
			// Both string handlers capture the list objects returned now, so clear must empty
			// these collections in place; replacing them would send later values to detached
			// lists.
			handlers.register("product_groups", new StringHandler(definition.getProduct_groups(), "group_id"));
			handlers.register("additional_info", new StringHandler(definition.getAdditional_info(), "properties"));
			
		}

		@Override
		public void onSaveEntity() throws Exception {
			entityWriter.write(definition);
			
		}

		@Override
		public void onClearEntity() {
			definition.clear();
			
		}

}
