/*
 * Fills one reused ProductFeaturePredefinedValue from the fields of each predefined value element,
 * writes it through the given writer on save and clears it afterwards; there are no nested child
 * nodes.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturePredefinedValue;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductFeaturePredefinedValueHandler extends BaseEntityHandler {
	
	private final ProductFeaturePredefinedValue predefinedValue = new ProductFeaturePredefinedValue();
	public ProductFeaturePredefinedValueHandler(IEntityWriter writer, Import imp)
	{
		super(writer, imp);
	}



	/**
	 * Writes the bean as it stands, so it must run before onClearEntity for the same element; the
	 * writer receives the same instance every time.
	 */
	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(predefinedValue);
	}



	@Override
	public void onClearEntity() {
		predefinedValue.clear();
		
	}



	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, predefinedValue);
	}



	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {

		
	}

}
