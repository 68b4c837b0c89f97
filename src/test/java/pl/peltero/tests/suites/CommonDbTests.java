/*
 * Suite of two database checks, DatabaseIntegrityTest then NewSetupKeyTests, that reaches both
 * aggregates through AllCommonTests.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.db.misc.junit.DatabaseIntegrityTest;
import pl.peltero.db.misc.junit.NewSetupKeyTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    DatabaseIntegrityTest.class,
    NewSetupKeyTests.class,
})
public class CommonDbTests {
    
}
