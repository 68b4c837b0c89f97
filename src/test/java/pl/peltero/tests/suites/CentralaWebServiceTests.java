/*
 * Runs the three web-service test classes (custom, export and general) as one suite under
 * AllCentralaTests, in the order listed.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.transfer.webservices.exports.junit.WebServicesExportTests;
import pl.peltero.transfer.webservices.junit.WebServiceTests;
import pl.peltero.transfer.webservices.junit.custom.CustomWebServiceTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    CustomWebServiceTests.class,
    WebServicesExportTests.class,
    WebServiceTests.class
})
public class CentralaWebServiceTests {
    
}
