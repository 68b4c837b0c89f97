/*
 * Base for lookups that run one prepared query returning a single value. The constructor calls
 * getSql, so that runs before any subclass field is set and must not depend on one. Subclasses
 * bind parameters on query, then call a typed getter. The getter executes the query, reads the
 * first column of the first row and closes the result set.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.PreparedQuery;

@Deprecated
public abstract class SimpleLookup implements AutoCloseable {

    protected PreparedQuery query = null;

    public SimpleLookup(ISession session) throws SQLException {
        query = session.createPreparedQuery(getSql());
    }

    @Override
    public void close() throws SQLException {

        // The null check makes a second close do nothing.
        if (query != null) {
            query.close();
            query = null;
        }
    }

    protected abstract String getSql();

    protected Double getDouble() throws SQLException {
        ResultSet rset = null;
        Double val = null;

        try {
            rset = query.executeQuery();

            // Only the first row is read. When there is no row, val keeps its starting value.
            if (rset.next()) {
                val = new Double(rset.getDouble(1));

                // Needed because getDouble returns 0 for SQL NULL, which would otherwise look like
                // a real zero.
                if (rset.wasNull()) {
                    val = null;
                }
            }
        } finally {
            if (rset != null) {
                rset.close();
                rset = null;
            }
        }

        return val;
    }

    protected Integer getInteger() throws SQLException {
        ResultSet rset = null;
        // -1 means "no value" here, covering both SQL NULL and no row.
        int val = -1;

        try {
            rset = query.executeQuery();

            if (rset.next()) {
                val = rset.getInt(1);

                if (rset.wasNull()) {
                    val = -1;
                }
            }
        } finally {
            if (rset != null) {
                rset.close();
                rset = null;
            }
        }

        // Example: a stored 5 gives 5, while a stored -3, a NULL or no row all give null.
        return val < 0 ? null : new Integer(val);
    }

    protected Long getLong() throws SQLException {
        ResultSet rset = null;
        long val = -1;

        try {
            rset = query.executeQuery();

            if (rset.next()) {
                val = rset.getLong(1);

                if (rset.wasNull()) {
                    val = -1;
                }
            }
        } finally {
            if (rset != null) {
                rset.close();
                rset = null;
            }
        }

        // As in getInteger, zero stays 0, while negative values, NULL and no row give null.
        return val < 0 ? null : new Long(val);
    }
    
    protected String getString() throws SQLException {
        ResultSet rset = null;
        String val = null;
        
        try {
            rset = query.executeQuery();
            
            if (rset.next()) {
                val = rset.getString(1);
                
                if (rset.wasNull()) {
                    val = null;
                }
            }
        
        } finally {
            if (rset != null) {
                rset.close();
                rset = null;
            }
        }
        
        return val;
    }
}
