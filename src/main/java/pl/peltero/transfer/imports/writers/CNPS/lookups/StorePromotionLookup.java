/*
 * Binds the shared promotion lookup to this package; the constructor only passes the session to
 * the base class, whose setup may throw SQLException.
 */
package pl.peltero.transfer.imports.writers.CNPS.lookups;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.lookups.BasePromotionLookup;

public class StorePromotionLookup extends BasePromotionLookup {

	public StorePromotionLookup(ISession session) throws SQLException {
		super(session);
	}

}
