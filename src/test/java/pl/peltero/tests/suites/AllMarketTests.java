/*
 * Market counterpart of AllCentralaTests: the common suite runs first, then the four Market suites
 * in order.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    AllCommonTests.class,
    MarketToolsTests.class,
    MarketDbTests.class,
    MarketImporterTests.class,
    MarketNkTests.class,
})
public class AllMarketTests {
    
}
