/*
 * Maps a repricing subtype to its replacement when stock is negative, reading the mapping from
 * setup on each call.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;

public class RepricingRecordConfig implements IRepricingRecordConfig {

	@Override
	public int getRepricingSubtypeMappingForNegativeStock(Double stock, int subtype) {

		try {
			// stock must not be null, since unboxing null throws NullPointerException. Example:
			// stock -3.0 with subtype 5 reads the int under child key "5", while stock 0.0 returns
			// 5 unchanged.
			if (stock < 0) {
				return new NewSetupKey()
						.get("Parametry programu", "Dokumenty", "Protok\u00f3\u0142 przeceny", "Mapowanie podtyp\u00f3w dla ujemnego stanu", Integer.toString(subtype))
						.getInt();
			} else {
				return subtype;
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

}
