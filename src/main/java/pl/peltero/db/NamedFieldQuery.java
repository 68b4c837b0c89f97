/*
 * Runs one SQL statement prepared from the session's connection and exposes plain execute, query
 * and update calls. Each call comes in two forms: one passes the statement's SQLException through,
 * and the other rethrows it unchecked as SqlRuntimeException.
 */
package pl.peltero.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.misc.SqlRuntimeException;

public class NamedFieldQuery extends BaseQuery<PreparedStatement> {

    protected NamedFieldQuery(Session session, String sSQL) throws SQLException {
        // The factory handed to the base class prepares the SQL text on the session's connection.
        super(session, sSQL, (sql, s) -> s.getConnection().prepareStatement(sql));
    }

    public boolean executeObsolete() throws SQLException {
        return statement.execute();
    }
    public boolean execute() {
        try {
            return executeObsolete();
        } catch (SQLException e) {
            // Wrapping the exception keeps it as the cause.
            throw new SqlRuntimeException(e);
        }
    }

    public ResultSet executeQueryObsolete() throws SQLException {
        return statement.executeQuery();
    }
    public ResultSet executeQuery() {
        try {
            return executeQueryObsolete();
        } catch (SQLException e) {
            throw new SqlRuntimeException(e);
        }
    }

    public int executeUpdateObsolete() throws SQLException {
        return statement.executeUpdate();
    }
    public int executeUpdate() {
        try {
            return executeUpdateObsolete();
        } catch (SQLException e) {
            throw new SqlRuntimeException(e);
        }
    }

    /**
     * This still throws a checked SQLException and has no unchecked twin.
     */
    public ResultSet getResultSet() throws SQLException {
        return statement.getResultSet();
    }

}
