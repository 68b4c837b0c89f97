/*
 * Bundles the importer tests used by both sides: entities, the CRC checker, the common and
 * mega-promotion writers, and the entity parsers.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.transfer.imports.entities.junit.EntitiesTests;
import pl.peltero.transfer.imports.entityParsers.junit.Tests;
import pl.peltero.transfer.imports.junit.common.crc.CrcCheckerTest;
import pl.peltero.transfer.imports.writers.common.junit.CommonWritersTests;
import pl.peltero.transfer.imports.writers.common.megapromocje.CommonMegaPromotionWritersTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // The Tests entry is the entityParsers class imported above, not the cgcr Tests used by
    // CentralaImporterTests.
    EntitiesTests.class,
    CrcCheckerTest.class,
    CommonWritersTests.class,
    CommonMegaPromotionWritersTests.class,
    Tests.class
})
public class CommonImporterTests {}
