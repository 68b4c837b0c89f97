/*
 * Checks PLU generation, checking and masks through the static PluGeneratorBinding calls, using
 * the ranges from the installation's setup. The binding is initialised before each test. Calls
 * come in two forms: with two boolean flags or with a ProductCategory name. The tests expect
 * generated codes to be distinct and inside the ranges. They also expect checkPlu to refuse a bad
 * check digit or a number outside the ranges, and a second request from a one-number range to
 * fail.
 */
package pl.peltero.business.towar.PluGeneration.CppBinding.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.barcode.ean.fields.BadCtrlDigitException;
import pl.peltero.business.towar.PluGeneration.PluGenerator.AllRangesExhaustedException;
import pl.peltero.business.towar.PluGeneration.PluGenerator.PluNumberOutOfDefinedRangesException;
import pl.peltero.business.towar.PluGeneration.CppBinding.PluGeneratorBinding;
import pl.peltero.tests.StandIn;

/** PLU generation as the desktop program calls it; ranges and masks from the installation's setup (Towary / PLU). */
@RunWith(JUnit4.class)
public class PluGenerationCppBindingTests {

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Before
	public void init() throws Exception {
		PluGeneratorBinding.init("pl");
	}

	@Test
	public void generatesDistinctCodesInTheRangesAndChecksThem() throws Exception {
		String first = PluGeneratorBinding.generatePlu("0101", false, false, "");
		String second = PluGeneratorBinding.generatePlu("0101", "ProductCategory.OTHER", "");
		assertNotEquals(first, second);
		for (String plu : new String[] {first, second}) {
			// Both call forms give codes from 001000 to 001999, and each passes checkPlu under the
			// same flags.
			assertTrue(plu, plu.matches("001\\d{3}"));
			PluGeneratorBinding.checkPlu("0101", false, false, "", plu);
		}
		// The range id high selects other ranges, here codes starting with 005.
		assertTrue(PluGeneratorBinding.generatePlu("0101", false, false, "high").matches("005\\d{3}"));
		String weighted = PluGeneratorBinding.generatePlu("0101", true, true, "");
		assertTrue(weighted, weighted.matches("29\\d{5}00000\\d"));
		// A code made through the flags (true, true) also passes the check under the category name
		// WEIGHTED.
		PluGeneratorBinding.checkPlu("0101", "ProductCategory.WEIGHTED", "", weighted);
		assertEquals("29NNNNN00000K", PluGeneratorBinding.getPluMask(true, true));
		assertEquals("NNNNNN", PluGeneratorBinding.getPluMask("ProductCategory.OTHER"));
	}

	@Test(expected = BadCtrlDigitException.class)
	public void refusesAWrongCheckDigit() throws Exception {
		// The code has the thirteen digits of the weighted mask, so it is the check digit that
		// fails.
		PluGeneratorBinding.checkPlu("0101", true, false, "", "2900001000001");
	}

	@Test(expected = PluNumberOutOfDefinedRangesException.class)
	public void refusesACodeOutsideTheRanges() throws Exception {
		// The six digits fit the mask, but 002000 lies outside the 001 and 005 codes generated
		// above.
		PluGeneratorBinding.checkPlu("0101", false, false, "", "002000");
	}

	@Test(expected = AllRangesExhaustedException.class)
	public void exhaustedRangeFails() throws Exception {
		// group indexes starting with 99 have the range 1-1
		PluGeneratorBinding.generatePlu("9901", false, false, "");
		// The first call took the only number of the range, so this one has none left and throws.
		PluGeneratorBinding.generatePlu("9901", false, false, "");
	}
}
