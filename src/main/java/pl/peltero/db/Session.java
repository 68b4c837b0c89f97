package pl.peltero.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * DatabaseSession
 * <P>DatabaseSession - for managing database access during single session
 */
public final class Session implements ISession {
    /**
     * Creates new Session. Connection is retreived from ConnectionHolder
     */
    public Session() {
        // The connection comes from the ConnectionHolder singleton; close() closes only the
        // queries, never the connection.
        connection = ConnectionHolder.getInstance().getConnection();
    }

    /**
     * commits all transactions on this session
     * @throws SQLException
     */
    public void commit() throws SQLException {
        // Pending batches are sent first so that their rows are part of this commit.
        for (IBatchQuery query : batchQueries)
            query.sendBatch();
        connection.commit();
    }

    /** 
     * rollbacks all transactions on this session
     */
    public void rollback() throws SQLException {
        // Pending batches are dropped; the batch queries stay registered, so commit() still
        // flushes what is added to them afterwards.
        for (IBatchQuery query : batchQueries)
            query.clearBatch();
        connection.rollback();
    }

    public void rollbackIgnoringSqlException() {
        try {
            rollback();
        } catch (SQLException e) {
            // c'est la vie
        }
    }

    /**
     * @deprecated do not use, use NamedFieldQuery
     */
    @Deprecated
    public PreparedQuery createPreparedQuery(String sSQL) throws SQLException {
        PreparedQuery q = new PreparedQuery(this, sSQL);
        // Registered so that close() closes it; the query's own close() unregisters it.
        closeableQueries.add(q);
        return q;
    }

    /**
     * Returns NamedFieldQuery object
     * @param sSQL - sql query. Should contain such statements that can be processed by PreparedStatements.
     * @return NamedFieldQuery
     * throws SQLException
     */
    public NamedFieldQuery createNamedFieldQuery(String sSQL)
        throws SQLException
    {
        NamedFieldQuery q = new NamedFieldQuery(this, sSQL);
        closeableQueries.add(q);
        return q;
    }

    /**
     * Returns StoredProc object
     * @param sSQL - sql query. Should contain such statements that can be processed by CallableStatements.
     * @return StoredProc
     * throws SQLException
     */
    public StoredProc createStoredProc(String sSQL)
        throws SQLException
    {
        StoredProc q = new StoredProc(this, sSQL);
        closeableQueries.add(q);
        return q;
    }

    /**
     * Returns PreparedBatchQuery object
     * @param sSQL sql statement. should contain only DML statements
     * @return PreparedBatchQuery
     * @throws SQLException
     */
    public PreparedBatchQuery createPreparedBatchQuery(String sSQL)
        throws SQLException
    {
        PreparedBatchQuery q = new PreparedBatchQuery(this, sSQL);
        closeableQueries.add(q);
        // Kept in both sets, so close() closes it and commit() flushes it.
        batchQueries.add(q);
        return q;
    }

    /**
     * Returns number of opened queries (registered query objects)
     * @return number
     */
    public int getOpenedQueriesCount() {
        // A batch query sits in both sets, so it counts twice.
        return closeableQueries.size() + batchQueries.size();
    }

    void unregisterQuery(ICloseableQuery qry) {
        closeableQueries.remove(qry);
    }

    void unregisterBatchQuery(IBatchQuery qry) {
        batchQueries.remove(qry);
    }

    Connection getConnection() {
        return connection;
    }

    private final Connection connection;
    private Set<ICloseableQuery> closeableQueries = new HashSet<>();
    private Set<IBatchQuery> batchQueries = new HashSet<>();

    public void close() throws SQLException {
        // Each query's close() must remove it through unregisterQuery, or this loop never ends. A
        // fresh iterator on each pass avoids iterating the set while it shrinks.
        while (!closeableQueries.isEmpty()) {
            closeableQueries.iterator().next().close();
        }
    }
}
