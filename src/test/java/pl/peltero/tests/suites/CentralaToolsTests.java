/*
 * Runs only CentralaPluGenerationCppBindingTests; the shared PluGenerationCppBindingTests runs
 * through CommonToolsTests instead.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.towar.PluGeneration.CppBinding.junit.CentralaPluGenerationCppBindingTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
        CentralaPluGenerationCppBindingTests.class
})
public class CentralaToolsTests {
}
