/*
 * Reads and writes numbered counters in the licznik table. When a counter is read for update,
 * getCounter first runs the stored procedure DocumentCounter.resetCounters and then selects with
 * for update, so the row stays locked until the transaction ends. updateCounter writes the value
 * back only when the Counter is marked modified. The context constructor wraps an SQLException in
 * DocumentCommitCriticalError, while the session constructor lets it propagate.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.ICounterDao;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.StackTrace;

public final class OracleCounterDao extends AbstractQueryClosingDao implements ICounterDao {
	private NamedFieldQuery queryGetCounterByNumber;
	private NamedFieldQuery queryGetCounterByNumberWithLock;
	private NamedFieldQuery queryUpdateCounter;
	StoredProc resetCountersProcedure;

	public OracleCounterDao(DocumentCommitContext context) {
		ISession session = context.getSession();

		try {
			registerQueries(session);
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	public OracleCounterDao(ISession session) throws SQLException {
		registerQueries(session);
	}
	
	private void registerQueries(ISession session) throws SQLException {
		// The two selects differ only in for update. The aliases VALUE and RESETMETHOD, and the
		// NUMBER parameter, are the names that getCounter and updateCounter use.
		register(queryGetCounterByNumber = session.createNamedFieldQuery("\n select nwartosc VALUE, nsposobreset RESETMETHOD from licznik" + "\n where nnumer = :NUMBER"));
		register(queryGetCounterByNumberWithLock = session.createNamedFieldQuery("\n select nwartosc VALUE, nsposobreset RESETMETHOD from licznik" + "\n where nnumer = :NUMBER" + "\n for update"));
		register(queryUpdateCounter = session.createNamedFieldQuery("\n update licznik set nwartosc = :VALUE" + "\n where nnumer = :NUMBER"));
		register(resetCountersProcedure = session.createStoredProc("{call DocumentCounter.resetCounters}"));
	}

	@Override
	public Counter getCounter(int number, boolean forUpdate) {
		try {
			// The reset procedure runs before the locked read, so the value read and later written
			// back is the one left after the procedure.
			if (forUpdate)
				resetCountersProcedure.execute();
			
			Counter counter = null;
			BoxingResultSet rs = null;
			NamedFieldQuery selectQuery;
			if (forUpdate)
				selectQuery = queryGetCounterByNumberWithLock;
			else
				selectQuery = queryGetCounterByNumber;
			try {
				selectQuery.setInt("NUMBER", number);
				rs = new BoxingResultSet(selectQuery.executeQuery());
				// A missing counter row raises an error rather than returning null, so a
				// non-exceptional return is always a filled Counter.
				if (rs.next()) {
					counter = new Counter();
					counter.setNumber(number);
					counter.setValue(rs.getIntObject("VALUE"));
					counter.setResetMethod(rs.getIntObject("RESETMETHOD"));
					// Clears the modified flag that the setters above may set, so updateCounter
					// does nothing unless the caller changes the counter afterwards.
					counter.resetModified();
				} else {
					throw new DocumentCommitCriticalError("Odczyt stanu licznika nie jest mo\u017cliwy. Brak licznika o numerze " + number + " (tabela LICZNIK).");
				}
			} finally {
				// The result set is closed even when the missing-row error is thrown.
				if (rs != null)
					rs.close();
			}
			return counter;
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public void updateCounter(Counter counter) {
		if (counter.isModified()) {
			try {
				queryUpdateCounter.setInt("VALUE", counter.getValue());
				queryUpdateCounter.setInt("NUMBER", counter.getNumber());

				// Exactly one updated row counts as success. A count of 0, meaning no row with
				// that number, or 2 or more, throws and leaves the counter marked modified.
				if (queryUpdateCounter.executeUpdate() == 1)
					counter.resetModified();
				else {
					throw new DocumentCommitCriticalError("Zapis stanu licznika nie jest mo\u017cliwy. Brak licznika o numerze " + counter.getNumber() + " (tabela LICZNIK).");
				}
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
	}
}
