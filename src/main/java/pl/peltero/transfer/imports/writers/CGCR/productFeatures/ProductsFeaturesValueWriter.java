/*
 * Leaves logFeatureChanged empty and returns null from getIgnoredFeatureValue; everything else is
 * the base writer's.
 */
package pl.peltero.transfer.imports.writers.CGCR.productFeatures;

import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductsFeaturesValueWriter;

public class ProductsFeaturesValueWriter extends BaseProductsFeaturesValueWriter
{
	@Override
	public void logFeatureChanged( Long productId, String productIndex,
			String featureName, String newValue )
	{
	}
	
	@Override
	public String getIgnoredFeatureValue()
	{
		return null;
	}
}
