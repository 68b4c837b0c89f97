/*
 * Finds a payment reference by GUID and caches each value it finds in the map from
 * LazyCacheLookup.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;

import pl.peltero.db.ISession;

public class PaymentRefByGuidLookup extends LazyCacheLookup {

    public PaymentRefByGuidLookup(ISession session) throws SQLException {
        super(session);
    }

    @Override
    protected String getSql() {
        return "select lPlatnoscRef from Platnosc where guid = ?";
    }

    public Long get(String guid) throws SQLException {

        Long val = (Long) map.get(guid);
        if ( val == null ) {
            query.setString( 1, guid );
            // Only found values are cached. A GUID with no row, a null ref or a negative ref gets
            // null and is queried again on every call.
            val = getLong();
            if ( val != null ) {
                map.put( guid, val );
            }
        }
        return val;
    }
}
