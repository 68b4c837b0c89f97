/*
 * Locks the current document's header row and then its position rows with SELECT ... FOR UPDATE on
 * the document reference, discarding the selected values. The header is always locked before the
 * positions, and the row locks last until the surrounding transaction ends.
 */
package pl.peltero.business.document.commit.actions.lock.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnLock;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;

public final class LockDocument implements IOnLock{

	@Override
	public void onLock( DocumentCommitContext context, ICachedDataset cache ) throws SQLException {

		try( NamedFieldQuery headerLocker = context.getSession().createNamedFieldQuery( LockDocumentHeader ) ){
			headerLocker.setLong( "ldokref", context.getDocumentRef() );
			headerLocker.executeQuery();
		}

		try( NamedFieldQuery positionsLocker = context.getSession().createNamedFieldQuery( LockDocumentPositions ) ){
			positionsLocker.setLong( "ldokref", context.getDocumentRef() );
			positionsLocker.executeQuery();
		}

	}

	private final static String LockDocumentHeader = "\n select 1 from dok d where d.ldokref = :ldokref for update";
	private final static String LockDocumentPositions = "\n select 1 from dokpoz dp where dp.ldokref = :ldokref for update";

}
