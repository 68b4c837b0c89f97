package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.junit.linkgroupcheck.LinkGroupCheckTests;
import pl.peltero.common.companies.junit.location_dao_tests.LocationDaoCentralaTests;

/**
 * LocationDaoCentralaTests has a market twin, LocationDaoMarketTests, in MarketDbTests. Each runs
 * only under its own aggregate. CentralaDatabaseCommentsTest and CentralaDatabaseObjectsTest,
 * checks of the headquarters schema itself, are not here: nothing in this program reads that.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    LocationDaoCentralaTests.class,
    LinkGroupCheckTests.class,
})
public class CentralaDbTests {
    
}
