/*
 * Stores and returns product lookup data keyed by product index.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

public interface IProductCache {
	IProductLookupData get(String productIndex);
	
	void set(String productIndex, IProductLookupData productLookupData);
}
