/*
 * Produces identifier strings by calling the database function GENERATEGUID through one call
 * prepared in the constructor and reused by every generate call.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;
import java.sql.Types;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

public class GUIDGenerator implements AutoCloseable {

	final StoredProc sp;
	
	public GUIDGenerator(ISession session) { 
		try {
			sp = session.createStoredProc("{?= call GENERATEGUID()}");
		} catch (SQLException e) {
			// A failure while preparing is rethrown unchecked, with the stack trace as its
			// message.
			throw new RuntimeException(StackTrace.toString(e));
		}
	}
	
	public String generate() throws SQLException {
		// The VARCHAR out parameter for the return value is registered again before each execute.
		sp.registerOutParameter(1, Types.VARCHAR);
		sp.execute();
		return sp.getString(1);
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(sp);
	}
}
