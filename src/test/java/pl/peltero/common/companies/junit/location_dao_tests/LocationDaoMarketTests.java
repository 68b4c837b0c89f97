/*
 * Checks, on a store installation, which company Locations and LocationDao give as the main
 * location. One test reads it as the data stands. The other takes the store type away from company
 * 2 and expects an error. After each test a rollback through a new Session undoes that change.
 */
package pl.peltero.common.companies.junit.location_dao_tests;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.Locations;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.common.companies.LocationDao;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** At a store the main location is the company of type SklepMacierzysty, not the headquarters marked as own unit. */
@RunWith(JUnit4.class)
public class LocationDaoMarketTests {
	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@After
	public void rollback() throws Exception {
		new Session().rollback();
	}

	@Test
	public void mainLocationIsTheParentStore() {
		assertEquals(OrganizationLevel.Store, OrganizationLevel.getOrganizationLevel());
		assertEquals(2, Locations.getMainLocationId());
	}

	@Test
	public void noParentStoreIsAnError() throws Exception {
		Session session = new Session();
		// With company 2 no longer of the parent-store type, no company qualifies as the main
		// location.
		session.createPreparedQuery("update firma set bytypfirmy = 0 where lfirmaref = 2").executeUpdate();
		try {
			new LocationDao().getMainLocationId(OrganizationLevel.Store, session);
			// AssertionError is not a RuntimeException, so it passes the catch below and fails the
			// test when no error is thrown.
			throw new AssertionError();
		} catch (RuntimeException e) {
			assertEquals("Missing main location company", e.getMessage());
		}
	}
}
