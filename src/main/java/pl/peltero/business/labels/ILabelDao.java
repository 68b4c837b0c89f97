/*
 * Declares how a label is created for one product from a given date, for a printout reason, on
 * behalf of a user; implementations are closable resources.
 */
package pl.peltero.business.labels;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.transfer.imports.writers.CNPS.towar.LabelPrintoutReason;

public interface ILabelDao extends AutoCloseable {

	void createLabelForProduct(Long productId, Date dateFrom, Long userId, LabelPrintoutReason reason) throws SQLException;
	
}
