/*
 * Queues executions of one prepared statement as a JDBC batch. execute and executeUpdate add the
 * current parameters and send the batch automatically once the queued count reaches executeBatch
 * (500 by default). sendBatch sends any remainder, and close unregisters from the session, sends
 * the remainder and closes the statement. The deprecated setters map null values to typed SQL
 * nulls.
 */
package pl.peltero.db;

import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.tools.convert.DateTime;

public class PreparedBatchQuery extends BaseQuery<PreparedStatement> implements IBatchQuery {
    public static final int DEFAULT_EXECUTE_BATCH = 500;
    /**
     * Commands queued since the last send.
     */
    private int count = 0;
    private int executeBatch = DEFAULT_EXECUTE_BATCH;
    /**
     * Printed in the batch failure message and cleared after each successful send.
     */
    private final Set<String> sqlSet = new HashSet<>();

    protected PreparedBatchQuery(Session session, String sSQL) throws SQLException {
        super(session, sSQL, (sql, s) -> s.getConnection().prepareStatement(sql));
    }

    /**
     * BatchUpdateException is caught first because it is a subclass of SQLException. Both are
     * rethrown as new SQLExceptions without the original as cause. The result is the length of the
     * update-count array.
     */
    private int doExecuteBatch() throws SQLException {
        int r;
        try {
            r = statement.executeBatch().length;
        } catch (BatchUpdateException e) {
            throw new SQLException("One of the commands sent to the database fails to execute properly:"
                    + "\n" + sqlSet + "\n error message:\n" + e.getMessage());
        } catch (SQLException e) {
            throw new SQLException("Database access error or the driver does not support batch statements");
        }
        return r;
    }

    /**
     * Example with executeBatch 3: calls one and two return true without contacting the database;
     * call three sends and returns whether three update counts came back. count resets only when
     * the send returns normally.
     */
    private boolean doBatchStuffBoolean() throws SQLException {
        count++;
        if (count >= executeBatch) {
            boolean r = doExecuteBatch() == count;
            count = 0;
            sqlSet.clear();
            return r;
        }
        return true;
    }

    /**
     * Returns 1 for a command only queued, or the number of update counts when this call sends the
     * batch.
     */
    private int doBatchStuffInt() throws SQLException {
        count++;
        if (count >= executeBatch) {
            int r = doExecuteBatch();
            count = 0;
            sqlSet.clear();
            return r;
        }
        return 1;
    }

    @Override
    public int sendBatch() throws SQLException {
        // Returns 0 when nothing is queued, so a close after exactly a full batch sends nothing.
        if (count > 0){
            int result = doExecuteBatch();
            count = 0;
            sqlSet.clear();
            return result;
        }
        return 0;
    }

    @Override
    public void setExecuteBatch(int batchValue) {
        executeBatch = batchValue;
    }

    @Override
    public final int getExecuteBatch() {
        return executeBatch;
    }

    /**
     * Adds the command to the batch. When this call sends the batch, returns whether every command of it
     * was reported as executed; otherwise returns true.
     */
    public boolean execute() throws SQLException {
        statement.addBatch();
        return doBatchStuffBoolean();
    }

    public int executeUpdate() throws SQLException {
        statement.addBatch();
        return doBatchStuffInt();
    }

    @Override
    public void close() throws SQLException {
        // The finally block closes the statement even if sending the remainder fails.
        session.unregisterBatchQuery(this);
        try {
            sendBatch();
        } finally {
            super.close();
        }
    }

    @Override
    public void clearBatch() throws SQLException {
        // Resets count but leaves sqlSet as it was.
        statement.clearBatch();
        count = 0;
    }

    @Deprecated
    public void setLong(int number, Long value) throws SQLException {
        if (value != null) {
            statement.setLong(number, value);
        } else {
            statement.setNull(number, 2);// NUMERIC
        }
    }

    @Deprecated
    public void setInt(int number, Integer value) throws SQLException {
        if (value != null) {
            statement.setInt(number, value);
        } else {
            statement.setNull(number, 2);// NUMERIC
        }
    }

    @Deprecated
    public void setDouble(int number, Double value) throws SQLException {
        if (value != null) {
            statement.setDouble(number, value);
        } else {
            statement.setNull(number, 8);// DOUBLE
        }
    }

    @Deprecated
    public void setString(int number, String value) throws SQLException {
        if (value != null) {
            statement.setString(number, value);
        } else {
            statement.setNull(number, 12);// VARCHAR
        }
    }

    @Deprecated
    public void setDouble(int number, Date value) throws SQLException {
        // Converts the date with DateTime.getTDateTime and resolves to the boxed Double overload
        // above.
        setDouble(number, DateTime.getTDateTime(value));
    }

}
