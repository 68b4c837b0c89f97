/*
 * Market database suite: MarketDatabaseObjectsTest, then LocationDaoMarketTests, the Market twin
 * of the Centrala location DAO class.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.common.companies.junit.location_dao_tests.LocationDaoMarketTests;
import pl.peltero.db.misc.junit.MarketDatabaseObjectsTest;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    MarketDatabaseObjectsTest.class,
    LocationDaoMarketTests.class
})
public class MarketDbTests {
    
}
