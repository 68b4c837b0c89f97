/*
 * Builds one ProductGroupFeatureValue per feature element of a product group entry and appends a
 * copy to the list supplied by the group container, reusing one working bean between elements.
 */
package pl.peltero.transfer.imports.handlers.productFeatures;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.productFeatures.ProductGroupFeatureValue;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ProductGroupFeatureValueHandler implements INodeHandler {
	/**
	 * List owned by the container bean; this handler only appends to it.
	 */
	private List<ProductGroupFeatureValue> groupFeaturesInfo;
	private ProductGroupFeatureValue groupFeatureInfo;

	public ProductGroupFeatureValueHandler(List<ProductGroupFeatureValue> groupFeaturesInfo)
	{
		
		this.groupFeaturesInfo = groupFeaturesInfo;
		groupFeatureInfo = new ProductGroupFeatureValue();
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, groupFeatureInfo);
		
	}

	

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	
		
	}

	@Override
	public void onEnd() throws Exception {
		// Cloning before clear keeps the stored entry intact; otherwise each list element would be
		// the same object, emptied right after being added.
		groupFeaturesInfo.add((ProductGroupFeatureValue)groupFeatureInfo.clone());
		groupFeatureInfo.clear();
	}
}
