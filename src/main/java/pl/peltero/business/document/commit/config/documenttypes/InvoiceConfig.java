/*
 * Reads invoice commit settings from the setup tree under the invoice key. The constructor
 * resolves that key once and wraps five child keys in DocumentTypeConfig objects, so a missing or
 * unreadable key fails construction with SQLException rather than at commit time. The switch
 * getters then only delegate to those objects, passing the invoice subtype where the setting is
 * per subtype. The allowed value difference is read on first request and cached.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class InvoiceConfig implements IInvoiceConfig {

	/**
	 * Kept after construction because the allowed value difference is read from it lazily.
	 */
	private final SetupKey invoiceKey;
	private final DocumentTypeConfig createDelivery;
	private final DocumentTypeConfig commitDelivery;
	private final DocumentTypeConfig createCashDisbursement;
	private final DocumentTypeConfig commitCashDisbursement;
	private final DocumentTypeConfig importedDocumentValueBlockade;
	/**
	 * Boxed so that null can mark a value not yet loaded.
	 */
	private Double acceptableValueDifferenceForImportedDocument;

	public InvoiceConfig() throws SQLException {
		invoiceKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "Faktura");
		SetupKey createDeliveryKey = invoiceKey.get("Automatyczna generacja PZ");
		SetupKey commitDeliveryKey = invoiceKey.get("Automatyczne ksi\u0119gowanie wygenerowanego PZ");
		createDelivery = new DocumentTypeConfig(createDeliveryKey);
		commitDelivery = new DocumentTypeConfig(commitDeliveryKey);

		SetupKey createCashDisbursementKey = invoiceKey.get("Automatyczna generacja KW");
		SetupKey commitCashDisbursementKey = invoiceKey.get("Automatyczne ksi\u0119gowanie KW");
		createCashDisbursement = new DocumentTypeConfig(createCashDisbursementKey);
		commitCashDisbursement = new DocumentTypeConfig(commitCashDisbursementKey);

		SetupKey importedDocumentValueBlockadeKey = invoiceKey.get("Blokada zmiany warto\u015bci dokumentu");
		importedDocumentValueBlockade = new DocumentTypeConfig(importedDocumentValueBlockadeKey);
	}

	@Override
	public boolean createDelivery(Integer invoiceSubType) {
		return createDelivery.isEnabled(invoiceSubType);
	}

	@Override
	public boolean commitDelivery(Integer invoiceSubType) {
		return commitDelivery.isEnabled(invoiceSubType);
	}

	@Override
	public boolean createCashDisbursement() {
		return createCashDisbursement.isEnabled();
	}

	@Override
	public boolean commitCashDisbursement() {
		return commitCashDisbursement.isEnabled();
	}

	@Override
	public boolean isImportedDocumentValueBlockadeEnabled(Integer invoiceSubtype) {
		return importedDocumentValueBlockade.isEnabled(invoiceSubtype);
	}

	@Override
	public double acceptableValueDifferenceForImportedDocument() {
		// Only the first successful call reads setup; a failed read leaves the field null, so the
		// next call tries again.
		if (acceptableValueDifferenceForImportedDocument == null) {
			try {
				// The value sits one level below the blockade key that
				// importedDocumentValueBlockade wraps.
				acceptableValueDifferenceForImportedDocument = invoiceKey
						.get("Blokada zmiany warto\u015bci dokumentu", "Dopuszczalna r\u00f3\u017cnica warto\u015bci per stawka VAT").getDouble();
			} catch (Exception e) {
				// Any failure, not only SQLException, becomes a critical commit error whose
				// message names the full setup path, so the setting can be found and corrected.
				throw new DocumentCommitCriticalError("B\u0142\u0119dna konfiguracja programu" + " (Parametry programu / Dokumenty / Faktura"
						+ " / Blokada zmiany warto\u015bci dokumentu" + " / Dopuszczalna r\u00f3\u017cnica warto\u015bci per stawka VAT).\n" + StackTrace.toString(e));
			}
		}
		return acceptableValueDifferenceForImportedDocument;
	}

    @Override
    public ProductActivityStatusPredicate isProductActivityStatusAllowed() {
        // A status is allowed unless the supplied dao reports external delivery blocked for it;
        // PackageDeliveryConfig applies the same rule.
        return (productActivityStatus, dao) -> !dao.externalDeliveryBlocked(productActivityStatus);
    }
}
