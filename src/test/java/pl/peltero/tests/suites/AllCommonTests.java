/*
 * Groups the tests shared by AllCentralaTests and AllMarketTests, which each list this suite
 * first; JUnit runs these classes in the listed order.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.dbunit.tests.DbUnitTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    CommonToolsTests.class,
    CommonDbTests.class,
    CommonImporterTests.class,
    CommonExporterTests.class,
    CommonNkTests.class,
    DbUnitTests.class
})
public class AllCommonTests {
    
}
