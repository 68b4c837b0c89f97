/*
 * Contract for a database session: commit and rollback, factories for named-field queries, stored
 * procedures and batch queries, and close. The default methods adapt the factories: the obsolete
 * named-field variant delegates unchanged, and the unchecked stored-procedure variant converts the
 * checked exception.
 */
package pl.peltero.db;

import java.sql.SQLException;

import pl.peltero.db.misc.SqlRuntimeException;

public interface ISession extends AutoCloseable {

    public void commit() throws SQLException;
    public void rollback() throws SQLException;

    /**
     * @deprecated  Please use {@link #createNamedFieldQuery(String)} instead
     */
    public @Deprecated PreparedQuery createPreparedQuery(String sql) throws SQLException;

    public NamedFieldQuery createNamedFieldQuery(String sql) throws SQLException;
    /**
     * Delegates directly, so it behaves like createNamedFieldQuery unless an implementation
     * overrides it.
     */
    default NamedFieldQuery createNamedFieldQueryObsolete(String sql) throws SQLException {
        return createNamedFieldQuery(sql);
    }
    public StoredProc createStoredProc(String sql) throws SQLException;

    /**
     * Jako {@link #createStoredProc(String) createStoredProc}, z opakowanym SQLException w SqlRuntimeException
     */
     default StoredProc createStoredProcUnchecked(String procSql) {
        try {
            return createStoredProc(procSql);
        } catch (SQLException e) {
            // The SQLException is wrapped as the cause, so callers that cannot declare checked
            // exceptions can still create procedures.
            throw new SqlRuntimeException(e);
        }
     }


    PreparedBatchQuery createPreparedBatchQuery(String sql) throws SQLException;

    public void close() throws SQLException;
    public int getOpenedQueriesCount();
    public void rollbackIgnoringSqlException();

}
