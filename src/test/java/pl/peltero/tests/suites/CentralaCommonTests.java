/*
 * Single-class suite that runs CompanyAttributeDaoTests; AllCentralaTests reaches it right after
 * the common suite.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.common.headquarters.companyattribute.junit.CompanyAttributeDaoTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    CompanyAttributeDaoTests.class
})
public class CentralaCommonTests {
    
}
