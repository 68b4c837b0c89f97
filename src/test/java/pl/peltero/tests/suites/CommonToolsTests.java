/*
 * Shared tools suite that AllCommonTests runs: database helpers, general tools, and both PLU
 * generation test classes.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.towar.PluGeneration.CppBinding.junit.PluGenerationCppBindingTests;
import pl.peltero.business.towar.PluGeneration.junit.PluGenerationTests;
import pl.peltero.db.test.DbTests;
import pl.peltero.junit.tests.DatabaseToolsTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // The tools entry is fully qualified because a bare ToolsTests would resolve to the suite of
    // that name in this package.
    DbTests.class,
    pl.peltero.tools.junit.ToolsTests.class,
    DatabaseToolsTests.class,
    PluGenerationCppBindingTests.class,
    PluGenerationTests.class
})
public class CommonToolsTests {
    
}
