package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.junit.linkgroupcheck.LinkGroupCheckTests;
import pl.peltero.common.companies.junit.location_dao_tests.LocationDaoCentralaTests;
import pl.peltero.db.misc.junit.CentralaDatabaseCommentsTest;
import pl.peltero.db.misc.junit.CentralaDatabaseObjectsTest;

/**
 * LocationDaoCentralaTests has a market twin, LocationDaoMarketTests, in MarketDbTests. Each runs
 * only under its own aggregate.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    CentralaDatabaseCommentsTest.class,
    CentralaDatabaseObjectsTest.class,
    LocationDaoCentralaTests.class,
    LinkGroupCheckTests.class,
})
public class CentralaDbTests {
    
}
