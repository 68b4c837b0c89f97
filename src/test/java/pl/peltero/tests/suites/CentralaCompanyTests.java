/*
 * Wraps HqCompanyPackageManagerTest alone so that AllCentralaTests can include it as one named
 * suite.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.firma.junit.HqCompanyPackageManagerTest;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    HqCompanyPackageManagerTest.class
})
public class CentralaCompanyTests {
    
}
