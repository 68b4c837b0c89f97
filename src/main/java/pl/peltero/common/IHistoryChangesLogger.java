/*
 * Records history log items one at a time, and can be closed in try-with-resources.
 */
package pl.peltero.common;

import java.sql.SQLException;

public interface IHistoryChangesLogger extends AutoCloseable {
	public void logItem(LogItem logItem) throws SQLException;
}
