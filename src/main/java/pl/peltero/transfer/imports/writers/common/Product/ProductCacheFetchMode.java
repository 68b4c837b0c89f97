/*
 * Two choices for how products are fetched into a cache.
 */
package pl.peltero.transfer.imports.writers.common.Product;

public enum ProductCacheFetchMode {
	ByOneProduct, AllProducts
}
