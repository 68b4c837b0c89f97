/*
 * Contract for receipt-invoice commit settings: a contractor-info switch plus split payment and
 * NIP verification sub-configurations, whose getters may read setup and so throw SQLException.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.config.actions.IReceiptNipVerificationConfig;
import pl.peltero.business.document.commit.config.actions.ISplitPaymentConfig;

public interface IReceiptInvoiceConfig {
	
	boolean createContractorInfo();
	
	ISplitPaymentConfig getSplitPaymentConfig() throws SQLException;

	IReceiptNipVerificationConfig getNipVerificationConfig() throws SQLException;
}
