/*
 * Reads sales-invoice settings from the setup tree on every call, with no caching.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class SalesInvoiceConfig implements ISalesInvoiceConfig {

	@Override
	public boolean createContractorInfo() {
		try {
			return new NewSetupKey().get("Parametry programu", "Dokumenty", "Faktura VAT (sprzeda\u017c pozakasowa)", "Generuj dane kontrahenta")
					.getBoolean();
		} catch (SQLException e) {
			// Wrapped unchecked because the interface method declares no checked exception.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public Double getSplitPaymentLimitValue() throws SQLException {
		SetupKey documentsKey = new NewSetupKey().get("Parametry programu", "Dokumenty");
		// A null return means the blockade flag is off; only when the flag is on is the threshold
		// read, from a separate key beside the invoice key under the documents key.
		if (!documentsKey.get("Faktura VAT (sprzeda\u017c pozakasowa)", "Blokada przekroczenia warto\u015bci podzielonej p\u0142atno\u015bci").getBoolean()) {
			return null;
		}
		return documentsKey.get("Podzielona p\u0142atno\u015b\u0107", "Warto\u015b\u0107 graniczna").getDouble();
	}

}
