/*
 * Looks up the id of the main location company for an organization level.
 */
package pl.peltero.common.companies;

import lombok.NonNull;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.db.ISession;

public interface ILocationDao {
	long getMainLocationId(@NonNull OrganizationLevel ol, @NonNull ISession session);
}
