/*
 * Combines the base feature value writer with database statistics reporting and adds no members of
 * its own.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public abstract class BaseStoreProductFeatureValueWriter extends BaseFeatureValueWriter
      implements IDatabaseStatsAwareEntityWriter {

}
