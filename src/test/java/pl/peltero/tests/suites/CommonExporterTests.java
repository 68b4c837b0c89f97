/*
 * Wraps the exporter creator ToolsTests, written fully qualified so that it is not taken for the
 * same-package suite of that name.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    pl.peltero.transfer.exports.junit.creator.ToolsTests.class
})
public class CommonExporterTests {
    
}
