package pl.peltero.common.companies.junit.location_dao_tests;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.Locations;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.tests.StandIn;

/** At headquarters the main location is the company marked as the installation's own unit, whatever its type. */
public class LocationDaoCentralaTests {
	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void mainLocationIsTheOwnUnit() {
		assertEquals(OrganizationLevel.MainHq, OrganizationLevel.getOrganizationLevel());
		assertEquals(1, Locations.getMainLocationId());
	}
}
