/*
 * Split payment check settings: whether to check, whether payment orders are included too, and the
 * limit value.
 */
package pl.peltero.business.document.commit.config.actions;

import java.sql.SQLException;

public interface ISplitPaymentConfig {

    public boolean checkDocumentValue();

    public boolean checkValueAlsoForPaymentOrder() throws SQLException;

    public double getLimitValue() throws SQLException;
}
