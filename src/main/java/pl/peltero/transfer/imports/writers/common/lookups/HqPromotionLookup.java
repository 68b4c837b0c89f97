/*
 * Behaves exactly like BasePromotionLookup, including its default promotion query.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;

import pl.peltero.db.ISession;

public class HqPromotionLookup extends BasePromotionLookup {

    public HqPromotionLookup(ISession session) throws SQLException {
        super(session);
    }
    
}
