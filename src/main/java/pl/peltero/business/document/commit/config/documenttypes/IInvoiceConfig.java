/*
 * Contract for invoice commit settings: per-subtype switches for creating and committing PZ and
 * for the imported-value blockade, switches for KW without a subtype, the allowed value difference
 * and a product status filter.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

public interface IInvoiceConfig {

	boolean createDelivery(Integer invoiceSubtype);

	boolean commitDelivery(Integer invoiceSubtype);

	boolean createCashDisbursement();

	boolean commitCashDisbursement();
	
	boolean isImportedDocumentValueBlockadeEnabled(Integer invoiceSubtype);
	
	double acceptableValueDifferenceForImportedDocument();
	
	ProductActivityStatusPredicate isProductActivityStatusAllowed();

}
