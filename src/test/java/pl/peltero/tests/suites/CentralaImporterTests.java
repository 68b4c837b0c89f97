/*
 * Collects the Centrala importer and writer test classes into one suite, which AllCentralaTests
 * runs.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.managers.oferty.junit.AllTests;
import pl.peltero.transfer.imports.junit.cgcr.Tests;
import pl.peltero.transfer.imports.junit.pscn.PscnTests;
import pl.peltero.transfer.imports.junit.psxn.PsxnTests;
import pl.peltero.transfer.imports.tools.junit.IndexBasedPluGeneratorTest;
import pl.peltero.transfer.imports.writers.PSCN.junit.GenerateCompanyNumber.GenerateCompanyNumberTest;
import pl.peltero.transfer.imports.writers.PSCN.junit.ReceiptPositionInfoDaoTest;
import pl.peltero.transfer.imports.writers.common.junit.ProductFeaturesDaoTest;
import pl.peltero.transfer.imports.writers.junit.CentralaWritersTest;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // Tests here is the class from the cgcr package, and AllTests comes from managers.oferty. Both
    // simple names are generic, so only the imports decide which classes run. Entries execute from
    // top to bottom.
    Tests.class,
    PscnTests.class,
    AllTests.class,
    PsxnTests.class,
    ProductFeaturesDaoTest.class,
    CentralaWritersTest.class,
    GenerateCompanyNumberTest.class,
    ReceiptPositionInfoDaoTest.class,
    IndexBasedPluGeneratorTest.class
})
public class CentralaImporterTests {
    
}
