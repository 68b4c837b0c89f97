/*
 * At commit end, sets the header's processing status from its payment method and marks the
 * document it refers to as executed. Payment types configured for sending to the cash register
 * give NEW, and all others give IN_PROGRESS. The update runs at once in the session against the
 * row whose ldokref equals this document's lpomocref, using the header's modification time, and
 * SQL errors become critical errors.
 */
package pl.peltero.business.document.commit.actions.main;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.business.document.DocumentWorkflowStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class SetProcessingStatus implements IOnEnd {
	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		final Set<Integer> types = context.getConfig().getPaymentTypesToSendToCashRegister();
		final DocumentHeader header = cache.getDocumentHeader();

		// intValue is called on the payment method, so the header must have a non-null one here.
		if (types.contains(header.getSposobZaplaty().intValue())) {
			header.setStatusPrzetw(DocumentWorkflowStatus.NEW);
		} else {
			header.setStatusPrzetw(DocumentWorkflowStatus.IN_PROGRESS); 
		}
		
		try (NamedFieldQuery update = context
				.getSession()
				.createNamedFieldQuery("\n" +
						" update dok set\n" +
						"   nstatusprzetw = :statusprzetw\n" +
						" , czasmod = :czasmod\n" +
						" where ldokref = \n" +
						" (select lpomocref from dok where ldokref = :ldokref)")) {

			// The referenced document gets EXECUTED whichever status this header received.
			update.setInt("statusprzetw", DocumentWorkflowStatus.EXECUTED.intValue());
			update.setDouble("czasmod", DateTime.getTDateTime(header.getCzasMod()));
			update.setLong("ldokref", header.getDokRef());
			update.executeUpdate();
			
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

}
