/*
 * Lazily caches the database id of the main location in a single static instance. The first call
 * to either getter chooses the organization level, using the configured level when none is given,
 * and loads the id once through LocationDao on a short-lived Session. Later calls reuse the cached
 * id until close() clears the instance, after which the next call loads it again.
 */
package pl.peltero.business.firma;

import java.sql.SQLException;

import pl.peltero.common.companies.LocationDao;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.Session;

/**
 * Klasa zawiera lokalizacje
 * W szczególności:
 * <li> główną lokalizację
 *
 */
public final class Locations extends ConnectionDependentSingleton {

	private long mainLocationId;
	private static Locations instance;

	public static long getMainLocationId() {
		return getInstance( null ).mainLocationId;
	}

	/**
	 * The level only matters on the first call after a reset; once an instance exists, a different
	 * level still returns the cached id.
	 */
	public static long getMainLocationId( OrganizationLevel organizationLevel ) {
		return getInstance( organizationLevel ).mainLocationId;
	}

	@Override
	protected void close() {
		instance = null;
	}

	private static Locations getInstance( OrganizationLevel organizationLevel ) {
		if( instance == null ) {
			// A null level falls back to the level read from the program setup.
			final OrganizationLevel finalLevel = organizationLevel != null ? organizationLevel : OrganizationLevel.getOrganizationLevel();
			instance = new Locations( finalLevel );
		}
		return instance;
	}

	private Locations( OrganizationLevel organizationLevel ) {
		mainLocationId = getMainLocationIdImpl( organizationLevel );
	}

	private long getMainLocationIdImpl( OrganizationLevel organizationLevel ) {
		// Opens its own Session, which try-with-resources closes; an SQLException is rethrown
		// unchecked, so the getters declare no checked exceptions.
		try ( final Session session = new Session() ) {
			return new LocationDao().getMainLocationId( organizationLevel, session );
		} catch ( SQLException e ) {
			throw new RuntimeException( e.getMessage(), e );
		}
	}

}
