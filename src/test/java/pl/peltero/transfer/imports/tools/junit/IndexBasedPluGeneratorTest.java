/*
 * Checks IndexBasedPluGenerator against setup keys made fresh before each test, with the feature
 * switched on and PLU prefix 20, while MemorySetup is defined. MemorySetup is undefined again
 * after each test. A PLU is appended to the given list only while the switch is on. An index
 * longer than the room the prefix leaves raises IndexBasedPluGeneratorException and appends
 * nothing.
 */
package pl.peltero.transfer.imports.tools.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.JmCode;
import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.EnvironmentPropertyManager;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.tools.IndexBasedPluGenerator;
import pl.peltero.transfer.imports.tools.IndexBasedPluGeneratorException;

/** The PLU made from a product's index (prefix, index padded to 12 digits, check digit), as set in the program's in-memory setup. */
@RunWith(JUnit4.class)
public class IndexBasedPluGeneratorTest {
	/**
	 * Kept in a field so a test can turn the "Włączone" switch off partway through.
	 */
	private SetupKey key;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Before
	public void setup() {
		EnvironmentPropertyManager.define("MemorySetup");
		key = new NewSetupKey().create("Parametry programu", "Towary", "PLU", "Tworzenie PLU na podstawie indeksu");
		key.create("Włączone").set(true);
		key.create("Prefiks PLU").set("20");
	}

	@After
	public void dbSetup() {
		EnvironmentPropertyManager.undefine("MemorySetup");
		new NewSetupKey();
	}

	@Test
	public void pluIsPrefixPaddedIndexAndCheckDigit() throws Exception {
		List<Plu> plus = new ArrayList<>();
		IndexBasedPluGenerator.generateAndAddToListIfTurnedOn("123", plus);
		assertEquals(1, plus.size());
		// Worked example: prefix "20" plus "123" padded to ten digits gives the twelve digits
		// 200000000123. With weights 1,3,1,3 from the left the digit sum is 2+3+2+9=16, so the
		// check digit is 4.
		assertEquals("2000000001234", plus.get(0).getSplu());
		assertEquals(JmCode.SZT.code(), plus.get(0).getNjm());
		assertEquals(PluStatus.NOWE, plus.get(0).getStatus());
		// Once the switch is off, the next call leaves the list at one entry.
		key.get("Włączone").set(false);
		IndexBasedPluGenerator.generateAndAddToListIfTurnedOn("124", plus);
		assertEquals(1, plus.size());
	}

	@Test
	public void indexTooLongForThePrefixIsRefused() throws Exception {
		List<Plu> plus = new ArrayList<>();
		// Ten digits exactly fill the twelve-digit body after the two-digit prefix, so this index
		// is still accepted.
		IndexBasedPluGenerator.generateAndAddToListIfTurnedOn("1234567890", plus);
		assertTrue(plus.get(0).getSplu().startsWith("201234567890"));
		try {
			// Eleven digits would overflow the body. The exception must come before anything is
			// added, which the size check in the catch confirms.
			IndexBasedPluGenerator.generateAndAddToListIfTurnedOn("12345678901", plus);
			fail();
		} catch (IndexBasedPluGeneratorException e) {
			assertEquals(1, plus.size());
		}
	}
}
