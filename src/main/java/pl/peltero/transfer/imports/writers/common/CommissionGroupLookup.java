/*
 * Finds a commission group id by GUID or commission number, through the query that SimpleLookup
 * prepares from getSql. The one-argument form binds null as the number, and in SQL that comparison
 * never matches.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;

public class CommissionGroupLookup extends SimpleLookup
{
    public CommissionGroupLookup(ISession session) throws SQLException {
        super(session);
    }

    @Override
    protected String getSql() {
        return "select id from commissiongroup where guid = ? or commissionnumber = ?";
    }

    public Long getLong(String guid) throws SQLException {
        return getLong(guid, null);
    }

    public Long getLong(String guid, Integer commissionNumber) throws SQLException {
        query.setString(1, guid);
        query.setInt(2, commissionNumber);
        return getLong();
    }
}
