/*
 * Runs the listed test classes together as one JUnit 4 suite.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.transfer.imports.writers.common.megapromocje.junit.ProductLookupTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	// Classes left out of this list are not run by the suite.
	ProductLookupTests.class
})
public class CommonMegaPromotionWritersTests {

}
