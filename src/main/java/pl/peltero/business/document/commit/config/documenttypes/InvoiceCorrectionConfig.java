/*
 * Loads invoice correction commit switches from the setup tree under the PK invoice key. All three
 * switches are wrapped in DocumentTypeConfig objects in the constructor, so setup errors surface
 * there as SQLException. The getters only delegate to isEnabled without a subtype.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class InvoiceCorrectionConfig implements IInvoiceCorrectionConfig {

	private final DocumentTypeConfig createCashDocument;
	private final DocumentTypeConfig commitCashDocument;
	private final DocumentTypeConfig settleZeroDocuments;

	public InvoiceCorrectionConfig() throws SQLException {
		// The extra PK segment separates these KW switches from the ones InvoiceConfig reads.
		SetupKey invoiceCorrectionKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "PK", "Faktura");
		SetupKey createCashDocumentKey = invoiceCorrectionKey.get("Automatyczna generacja KW");
		SetupKey commitCashDocumentKey = invoiceCorrectionKey.get("Automatyczne ksi\u0119gowanie KW");
		SetupKey settleZeroDocumentsKey = invoiceCorrectionKey.get("Automatyczne rozliczanie zerowych dokument\u00f3w");
		createCashDocument = new DocumentTypeConfig(createCashDocumentKey);
		commitCashDocument = new DocumentTypeConfig(commitCashDocumentKey);
		settleZeroDocuments = new DocumentTypeConfig(settleZeroDocumentsKey);
	}

	@Override
	public boolean createCashDocument() {
		return createCashDocument.isEnabled();
	}

	@Override
	public boolean commitCashDocument() {
		return commitCashDocument.isEnabled();
	}

	@Override
	public boolean settleZeroDocuments() {
		return settleZeroDocuments.isEnabled();
	}

}
