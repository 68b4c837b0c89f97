/*
 * Strategy that fills a record's value fields from a benefit's promoted value and quantity.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

@FunctionalInterface
public interface SesPromotedValueSetter {

	void set(SesPromotion p, Double promotedValue, Double promotedQuantity);
}
