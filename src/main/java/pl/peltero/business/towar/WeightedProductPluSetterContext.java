/*
 * Mutable bundle of DAOs, logger, generator and flags, read by WeightedProductPluSetter through
 * its public fields.
 */
package pl.peltero.business.towar;

import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

public class WeightedProductPluSetterContext {
    public IPluDao pluDao;
    public ILogger logger;
    public IProductActivityStatusDao productActivityStatusDao;
    /**
     * When false, getPluIfIsWeightedProduct returns null for every product.
     */
    public boolean generatePluForWeightedProduct;
    public String prefix;
    public Integer digitCount;
    public PluGenerator pluGenerator;

}
