/*
 * Inherits all feature-definition writing from the base writer and adds no behavior of its own.
 */
package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureDefinitionWriter;

public class ProductFeatureDefinitionWriter extends BaseProductFeatureDefinitionWriter {

}
