/*
 * Widens clone to a public method so lookup data can be copied.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

public interface IProductLookupData extends Cloneable {
	Object clone() throws CloneNotSupportedException;
}
