package pl.peltero.common.companies.junit.location_dao_tests;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.Locations;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.tests.StandIn;

/** At headquarters the main location is the company marked as the installation's own unit, whatever its type. */
@RunWith(JUnit4.class)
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
