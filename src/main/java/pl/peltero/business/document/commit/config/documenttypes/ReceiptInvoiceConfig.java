/*
 * Reads receipt-invoice commit settings from the setup tree. The constructor resolves the
 * receipt-invoice key once. The contractor-info switch is reread on every call, while the split
 * payment and NIP verification configs are built on first request and then reused.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.actions.IReceiptNipVerificationConfig;
import pl.peltero.business.document.commit.config.actions.ISplitPaymentConfig;
import pl.peltero.business.document.commit.config.actions.ReceiptNipVerificationConfig;
import pl.peltero.business.document.commit.config.actions.SplitPaymentConfig;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class ReceiptInvoiceConfig implements IReceiptInvoiceConfig {

	private final SetupKey receiptInvoiceKey;
	private ISplitPaymentConfig splitPaymentConfig;
	private IReceiptNipVerificationConfig nipVerificationConfig;

	public ReceiptInvoiceConfig () throws SQLException {
		receiptInvoiceKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "Faktura do paragonu");
	}
	
	@Override
	public boolean createContractorInfo() {
		try {
			return receiptInvoiceKey.get("Generuj dane kontrahenta").getBoolean();
		} catch (SQLException e) {
			// SQLException is rethrown as an unchecked critical commit error because the interface
			// method declares no checked exceptions.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public ISplitPaymentConfig getSplitPaymentConfig() throws SQLException {
		if (splitPaymentConfig == null) {
			// Split payment settings are read relative to the receipt-invoice key.
			splitPaymentConfig = new SplitPaymentConfig(receiptInvoiceKey);
		}
		return splitPaymentConfig;
	}

	@Override
	public IReceiptNipVerificationConfig getNipVerificationConfig() throws SQLException {
		if (nipVerificationConfig == null) {
			// Unlike split payment, NIP verification is built without a key from this class.
			nipVerificationConfig = new ReceiptNipVerificationConfig();
		}
		return nipVerificationConfig;
	}
}
