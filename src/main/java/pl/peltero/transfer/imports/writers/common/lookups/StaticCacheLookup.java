/*
 * Loads a whole query result into a Long-to-Double map once, in the constructor. It then closes
 * the result set and the prepared query, so no database resources are held afterwards. Subclasses
 * give the SQL, may bind parameters in setQueryParams, and turn each row into a map entry in
 * putIntoMap. All three run during construction, before the subclass's own fields are set.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.ISession;
import pl.peltero.db.PreparedQuery;

public abstract class StaticCacheLookup implements AutoCloseable {

    private PreparedQuery query = null;

    protected HashMap<Long, Double> map = null;

    public StaticCacheLookup(ISession session) throws SQLException {

        ResultSet rset = null;
        try {
            this.query = session.createPreparedQuery(getSql());
            this.map = new HashMap<Long, Double>();
            setQueryParams(query);
            rset = this.query.executeQuery();
            while (rset.next()) {
                putIntoMap(rset);
            }
        } finally {
            if (rset != null) {
                rset.close();
                rset = null;
            }
            // The query is closed on success as well as on failure, since all the data is now in
            // the map.
            if (this.query != null) {
                this.query.close();
                this.query = null;
            }
        }

    }

    @Override
    public void close() {
        // Only releases the map; after close the map field is null.
        if (this.map != null) {
            this.map.clear();
            this.map = null;
        }
    }

    protected abstract String getSql();

    /**
     * Binds nothing by default; override it when the SQL has parameters.
     */
    protected void setQueryParams(PreparedQuery query) {
    }

    protected abstract void putIntoMap(ResultSet rset) throws SQLException;
}
