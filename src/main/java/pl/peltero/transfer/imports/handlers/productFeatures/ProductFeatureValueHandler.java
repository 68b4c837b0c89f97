/*
 * Builds one ProductFeatureValue per feature element and appends a copy to a list owned by the
 * enclosing container, so that list gains one entry per feature element.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureValue;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ProductFeatureValueHandler implements INodeHandler {
	/**
	 * List belonging to the container bean; this handler only appends to it and never clears it.
	 */
	private List<ProductFeatureValue> productsFeatureValue;
	private ProductFeatureValue productFeatureValue;
	
	public ProductFeatureValueHandler(List<ProductFeatureValue> productsFeatureValue)
	{
		this.productsFeatureValue = productsFeatureValue;
		this.productFeatureValue = new ProductFeatureValue();
	}
	
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, productFeatureValue);
	}

	

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() throws Exception {
		// A clone is stored because the working bean is cleared next and reused; adding the bean
		// itself would leave every entry pointing at one emptied object.
		productsFeatureValue.add((ProductFeatureValue)productFeatureValue.clone());
		productFeatureValue.clear();
		
	}

}
