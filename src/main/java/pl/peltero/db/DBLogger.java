/*
 * Writes log messages as database rows through two stored procedures. The constructor runs the
 * header procedure once and keeps the reference it returns. Every later log call goes through
 * insertPoz, which inserts line rows carrying that reference, a rising line number, a timestamp
 * and an attribute naming the message kind. The five level methods are filtered by logLevel, while
 * the two header methods always write. Both procedures stay open until close.
 */
package pl.peltero.db;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.common.ILogger;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringWrapper;
import pl.peltero.tools.convert.DateTime;

public class DBLogger implements ILogger {
    private final StoredProc lineInserter;
    private final StoredProc headerInserter;
    /**
     * Reference returned by the header procedure's sixth parameter; every line row is tied to it.
     */
    private final long lTextLogHeaderRef;
    /**
     * Next line number, starting at 0 and shared by all message kinds, so one logger's rows are
     * numbered 0, 1, 2… in insertion order.
     */
    private int iLineNr = 0;

    private LogLevel logLevel = LogLevel.LOG_ALL;

    /**
     * The header row gets the current time, operation, id, desc and uzytkRef, and parameter 6 is
     * registered as BIGINT to receive the generated reference.
     */
    public DBLogger(ISession ses, String operation, String id, String desc, Long uzytkRef) throws SQLException {
        headerInserter = ses.createStoredProc("{call LOGS.TEXT_LOG_INSERT_HEADER(?, ?, ?, ?, ?, ?)}");
        StoredProc line = null;
        boolean created = false;
        try {
            lineInserter = line = ses.createStoredProc("{call LOGS.TEXT_LOG_INSERT_POZ(?, ?, ?, ?, ?)}");

            headerInserter.setDouble(1, DateTime.getTDateTime(new Date()));
            headerInserter.setString(2, operation);
            headerInserter.setString(3, id);
            headerInserter.setString(4, desc);
            headerInserter.setLong(5, uzytkRef);
            headerInserter.registerOutParameter(6, java.sql.Types.BIGINT);
            headerInserter.execute();
            lTextLogHeaderRef = headerInserter.getLong(6);
            // created is set only after the reference is read. On any failure above, the finally
            // block closes the procedures and the exception propagates; on success they stay open
            // for close().
            created = true;
        } finally {
            if (!created) {
                ResourceCloser.close(line);
                ResourceCloser.close(headerInserter);
            }
        }
    }

    public void setLogLevel(LogLevel logLevel) { this.logLevel = logLevel; }

    private void insertPoz(String atrybut, String sText) {
        try {
            // Each piece the wrapper yields becomes its own row. A message longer than a row
            // therefore takes several consecutive line numbers.
            StringWrapper wrapper = new StringWrapper(sText, 1024, "\n");
            while (wrapper.hasNext()) {
                lineInserter.setLong(1, lTextLogHeaderRef);
                lineInserter.setInt(2, iLineNr++);
                lineInserter.setDouble(3, DateTime.getCurrentTDateTime());
                lineInserter.setString(4, atrybut);
                lineInserter.setString(5, wrapper.next());
                lineInserter.executeObsolete();
            }
        } catch (SQLException e) {
            // SQL failures are rethrown unchecked, so the logging methods need not declare
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    public void logSuccess(String sText) {
        // Enum compareTo uses declaration order, so the message is written when LOG_SUCCESS is
        // declared at or after the configured level. Each level method below uses the same test.
        if (LogLevel.LOG_SUCCESS.compareTo(logLevel) >= 0)
            insertPoz("success", sText);
    }

	public void logInfo(String sText) {
        if (LogLevel.LOG_INFO.compareTo(logLevel) >= 0)
            insertPoz("info", sText);
	}

	public void logWarning(String sText) {
        if (LogLevel.LOG_WARNING.compareTo(logLevel) >= 0)
            insertPoz("warning", sText);
	}

    public void logError(String sText) {
        if (LogLevel.LOG_ERROR.compareTo(logLevel) >= 0)
            insertPoz("error", sText);
	}

    public void logCriticalError(String sText) {
        if (LogLevel.LOG_CRITICAL.compareTo(logLevel) >= 0)
            insertPoz("critical error", sText);
	}

    /**
     * Header kinds skip the level check and are written at every level.
     */
    public void logHeader(String sText) { insertPoz("header", sText); }

    public void logSectionHeader(String sText) { insertPoz("section header", sText); }

    /**
     * Closes the line procedure, then the header one; no closing row is written.
     */
    public void close() throws SQLException {
        ResourceCloser.close(lineInserter);
        ResourceCloser.close(headerInserter);
    }

}
