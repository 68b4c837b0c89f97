/*
 * A closeable query whose get returns a long, or throws SQLException.
 */
package pl.peltero.db;

import java.sql.SQLException;

public interface ISequenceGetter extends ICloseableQuery {
    long get() throws SQLException;
}
