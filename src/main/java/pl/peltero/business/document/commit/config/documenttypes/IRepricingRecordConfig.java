/*
 * Contract mapping a repricing subtype to the subtype used when stock is negative.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface IRepricingRecordConfig {

	int getRepricingSubtypeMappingForNegativeStock(Double stock, int subtype);

}
