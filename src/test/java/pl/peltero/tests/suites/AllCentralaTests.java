/*
 * Top-level JUnit 4 suite that runs every common test first, then the seven Centrala suites, in
 * the order they are listed.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    AllCommonTests.class,
    CentralaCommonTests.class,
    CentralaCompanyTests.class,
    CentralaDbTests.class,
    CentralaImporterTests.class,
    CentralaNkTests.class,
    CentralaToolsTests.class,
    CentralaWebServiceTests.class
})
public class AllCentralaTests {
    
}
