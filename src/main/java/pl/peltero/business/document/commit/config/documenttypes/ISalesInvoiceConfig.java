/*
 * Contract for sales-invoice settings: a contractor-info switch and an optional split payment
 * limit.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

public interface ISalesInvoiceConfig {

	boolean createContractorInfo();

	Double getSplitPaymentLimitValue() throws SQLException;

}
