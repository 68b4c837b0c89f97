/*
 * Market-only tools tests: MarketDatabaseToolsTests and the Market PLU CppBinding tests; the
 * shared ones run through CommonToolsTests.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.towar.PluGeneration.CppBinding.junit.MarketPluGenerationCppBindingTests;
import pl.peltero.junit.tests.MarketDatabaseToolsTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    MarketDatabaseToolsTests.class,
    MarketPluGenerationCppBindingTests.class
})
public class MarketToolsTests {
}
