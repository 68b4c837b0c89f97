/*
 * Contract exposing three switches: receipt month validation, returns for credit purchases and KW
 * generation.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface ISaleCancellationReportConfig {
	boolean validateReceiptMonth();

	Boolean isCreditPaymentReturnAllowed();

	Boolean isKwGenerationEnabled();
}
