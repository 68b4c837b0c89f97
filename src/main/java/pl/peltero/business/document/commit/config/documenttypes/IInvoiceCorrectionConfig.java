/*
 * Contract for invoice correction switches: whether KW is created and committed, and whether
 * zero-value documents are settled.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface IInvoiceCorrectionConfig {

	boolean createCashDocument();

	boolean commitCashDocument();

	boolean settleZeroDocuments();

}
