/*
 * Collects the Market importer tests into one suite that AllMarketTests runs after the common
 * suite. It covers handlers, Cnps and Xnps imports, product features, weighted-product writers and
 * benefit parsers.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.transfer.imports.entityParsers.rawmegapromotions.benefits.junit.ParserTests;
import pl.peltero.transfer.imports.handlers.junit.HandlersTest;
import pl.peltero.transfer.imports.junit.cnps.CnpsTests;
import pl.peltero.transfer.imports.junit.common.ProductFeatures.CommonProductFeaturesTests;
import pl.peltero.transfer.imports.junit.xnps.XnpsTests;
import pl.peltero.transfer.imports.writers.CNPS.towar.junit.WeightDataImportTest;
import pl.peltero.transfer.imports.writers.CNPS.towar.junit.WeightedProductPluSetterTest;
import pl.peltero.transfer.imports.writers.common.junit.MarketCommWritersTests;
import pl.peltero.transfer.imports.writers.junit.MarketWritersTest;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // ParserTests is the rawmegapromotions benefits parser class, not the entityParsers Tests that
    // CommonImporterTests runs. Entries run in the listed order.
    HandlersTest.class,
    CnpsTests.class,
    CommonProductFeaturesTests.class,
    XnpsTests.class,
    WeightDataImportTest.class,
    WeightedProductPluSetterTest.class,
    MarketCommWritersTests.class,
    MarketWritersTest.class,
    ParserTests.class
})
public class MarketImporterTests {

}
