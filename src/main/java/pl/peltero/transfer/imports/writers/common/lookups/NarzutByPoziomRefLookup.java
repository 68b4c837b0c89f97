/*
 * Loads the whole PoziomNarzutu table into memory once, at construction. It maps the first column,
 * as a long, to the second column, as a double, and get then answers with no further query.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;

public class NarzutByPoziomRefLookup extends StaticCacheLookup {

    public NarzutByPoziomRefLookup(ISession session) throws SQLException {
        super(session);
    }

    @Override
    protected String getSql() {
        return "select lPoziomNarzutuRef, dNarzut from PoziomNarzutu" ;
    }

    @Override
    protected void putIntoMap(ResultSet rset) throws SQLException {
        // SQL NULL in either column is read as 0 by getLong and getDouble, so it is stored as 0.
        this.map.put( new Long(rset.getLong(1)), new Double(rset.getDouble(2)) );
    }

    public Double get( long ref ) {
        // Returns null for a ref that was not in the table when it was loaded.
        return( this.map.get(new Long(ref)) ); 
    }
}
