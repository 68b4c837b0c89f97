/*
 * Runs the EAN, accomplishment-type and control-character tests; AllCommonTests brings them into
 * both the Centrala and Market aggregates.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.barcode.ean.junit.EanUnitTests;
import pl.peltero.business.junit.AccomplishmentTypeTest;
import pl.peltero.business.junit.controlcharacters.ControlCharactersTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    EanUnitTests.class,
    AccomplishmentTypeTest.class,
    ControlCharactersTests.class
})
public class CommonNkTests {
    
}
