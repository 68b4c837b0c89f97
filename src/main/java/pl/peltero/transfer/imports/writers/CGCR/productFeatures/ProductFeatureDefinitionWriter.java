/*
 * Keeps the base product feature definition writer's behaviour unchanged.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureDefinitionWriter;

public class ProductFeatureDefinitionWriter extends BaseProductFeatureDefinitionWriter
{	
	
}
