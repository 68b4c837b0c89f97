/*
 * Narrows AutoCloseable.close to throw only SQLException for try-with-resources callers.
 */
package pl.peltero.db;

import java.sql.SQLException;

public interface ICloseableQuery extends AutoCloseable {
    public void close() throws SQLException;
}
