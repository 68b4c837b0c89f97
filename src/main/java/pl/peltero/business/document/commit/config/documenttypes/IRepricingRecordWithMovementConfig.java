/*
 * Contract giving the purchase price precision as an int.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface IRepricingRecordWithMovementConfig {

	int getPurchasePricePrecision();
}
