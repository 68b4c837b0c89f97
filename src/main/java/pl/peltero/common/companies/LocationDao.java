/*
 * Finds the main location company id by choosing an SQL query from the organization level and
 * reading the first returned row. A missing row or an SQL failure becomes an unchecked exception.
 */
package pl.peltero.common.companies;

import java.sql.SQLException;

import lombok.NonNull;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.ISession;

public class LocationDao implements ILocationDao {

	@Override
	public long getMainLocationId(@NonNull OrganizationLevel ol, @NonNull ISession session) {
		try (var q = session.createNamedFieldQuery(getSelectSql(ol))) {
			var r = q.executeQuery();
			// Only the first row is read, and the query has no ordering, so with several matches
			// the row returned is not fixed.
			if (r.next()) {
				return r.getLong("company_id");
			} else {
				throw new RuntimeException("Missing main location company");
			}
		}
		catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	private static @NonNull String getSelectSql(@NonNull OrganizationLevel ol) {
		// Store level selects firms whose type is TypFirmy.SklepMacierzysty; every other level
		// selects firms flagged byjednostkamacierzysta = 1.
		if (ol == OrganizationLevel.Store) return 
				String.format("select lfirmaref company_id from firma where bytypfirmy = %d", TypFirmy.SklepMacierzysty.intVal());
		else return "select lfirmaref company_id from firma where byjednostkamacierzysta = 1";
	}
	
}
