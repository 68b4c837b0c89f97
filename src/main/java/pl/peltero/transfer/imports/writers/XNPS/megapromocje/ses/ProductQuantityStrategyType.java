/*
 * Chooses how a promotion's required quantity is checked before any records are built.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

public enum ProductQuantityStrategyType {
	irrelevant,
	oneProductOnly,
	multipleProductsOnly;
}
