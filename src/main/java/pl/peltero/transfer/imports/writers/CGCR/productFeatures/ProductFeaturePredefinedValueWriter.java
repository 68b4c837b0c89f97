/*
 * Returns null from getIgnoredFeatureValue and otherwise keeps the base predefined-value writer
 * unchanged.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeaturePredefinedValueWriter;

public class ProductFeaturePredefinedValueWriter extends BaseProductFeaturePredefinedValueWriter 
{
	@Override
	public String getIgnoredFeatureValue(){
		return null;
	}
}
