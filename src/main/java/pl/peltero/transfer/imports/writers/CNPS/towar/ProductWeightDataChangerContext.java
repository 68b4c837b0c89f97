/*
 * Holds settings and services for ProductWeightDataChanger as public fields that the caller fills
 * before use.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.util.List;

import pl.peltero.common.ILogger;
import pl.peltero.transfer.imports.writers.common.IGroupPath;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;

public class ProductWeightDataChangerContext {
	public IProductDao productDao;
	public IGroupPath groupPath;
	public ILogger logger;
	/**
	 * Inclusive upper bound for a scale PLU number within one section.
	 */
	public Integer maximumCountOfProductsInSection;
	public boolean getWeightPluFromPluIfAvailable;
	public List<String> allowedPrefixes;
	/**
	 * Zero-based start index of the number inside a PLU code.
	 */
	public Integer pluFragmentStart;
	public Integer pluFragmentLength;
	/**
	 * When true, the section and number passed to setWeightChannelData are ignored in favour of
	 * derived ones.
	 */
	public boolean alwaysOverwriteChannelAndWeightPlu;
}
