/*
 * Creates product labels by calling a database stored procedure. The procedure is prepared once in
 * the constructor from the given session and reused for every call, and close releases it.
 */
package pl.peltero.business.labels.oracle;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.labels.ILabelDao;
import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.writers.CNPS.towar.LabelPrintoutReason;

public class LabelDao implements ILabelDao {

	private final StoredProc addLabelForProductProc;

	public LabelDao(final ISession session) throws SQLException {
		// Values are bound by parameter name, so each setter in createLabelForProduct must use
		// exactly the names written in this call string.
		addLabelForProductProc = session.createStoredProc("{call labelsmanager.create_label_for_product( "
				+ " :par_product_id, :par_date_from, :par_reason, :par_user_id )}");
	}

	@Override
	public void createLabelForProduct(Long productId, Date dateFrom, Long userId, LabelPrintoutReason reason) throws SQLException {
		addLabelForProductProc.setLong("par_product_id", productId);
		addLabelForProductProc.setBorlandDate("par_date_from", dateFrom);
		// The reason is sent as its integer value, so a null reason fails here, before the
		// procedure executes.
		addLabelForProductProc.setInt("par_reason", reason.value());
		addLabelForProductProc.setLong("par_user_id", userId);
		addLabelForProductProc.execute();
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(addLabelForProductProc);
	}

}
