/*
 * Prepares, in the import's session, an exclusive lock statement on the named table; lock runs it,
 * and close releases the statement.
 */
package pl.peltero.transfer.imports;

import java.sql.SQLException;

import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.ResourceCloser;

public class ParallelImportLocker implements AutoCloseable {
	
	private PreparedQuery lockParallelQuery;

	public ParallelImportLocker(Import imp, String table) throws SQLException {
		// The table name is inserted into the SQL text as is.
		lockParallelQuery = imp.getSession().createPreparedQuery("lock table " + table + " in exclusive mode");
	}
	
	public void lock() throws SQLException {
		lockParallelQuery.execute();
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(lockParallelQuery);
	}
}
