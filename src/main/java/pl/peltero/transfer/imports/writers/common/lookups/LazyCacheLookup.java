/*
 * Adds a per-instance map to SimpleLookup, which subclasses fill as values are requested. close
 * releases both the query and the map.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.db.ISession;

public abstract class LazyCacheLookup extends SimpleLookup {

    protected HashMap<Object, Object> map = null;
    
    
    public LazyCacheLookup( ISession session ) throws SQLException {
        super(session);
        map = new HashMap<Object, Object>();
    }

    @Override
    public void close() throws SQLException {
        // After close the map field is null, so the lookup must not be used again.
        super.close();
        if ( this.map != null ) {
            this.map.clear();
            this.map = null;
        }
    }
}
