/*
 * Checks PluGeneratorFactory and the PluGenerator it builds from the PLU keys of the setup. Before
 * each test, pluSetup switches to the program's in-memory setup and writes a fixed configuration.
 * After each test, dbSetup switches back, so a test may edit keys through the generation field
 * without affecting the next one. Free numbers come from used(), a proxy IPluDao that steps past a
 * fixed set of numbers. The tests cover generation order, range ids, prefix ranges, checking, a
 * shared fallback configuration and the errors a bad setup raises.
 */
package pl.peltero.business.towar.PluGeneration.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.PluGeneration.ConfigChecker.OverlappingNRangesException;
import pl.peltero.business.towar.PluGeneration.ConfigChecker.UnknownRangeIdException;
import pl.peltero.business.towar.PluGeneration.ConfigBuilder.MissingFallbackCategoryException;
import pl.peltero.business.towar.PluGeneration.ConfigBuilder.MissingMaskKeyForRangesException;
import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.business.towar.PluGeneration.PluGenerator.AllRangesExhaustedException;
import pl.peltero.business.towar.PluGeneration.PluGenerator.CannotGeneratePluByUnknownRangeIdException;
import pl.peltero.business.towar.PluGeneration.PluGenerator.NoRangesForPrefixesMatchingProductIndexException;
import pl.peltero.business.towar.PluGeneration.PluGenerator.PluNumberOutOfDefinedRangesException;
import pl.peltero.business.towar.PluGeneration.PluGeneratorFactory;
import pl.peltero.business.towar.PluGeneration.ProductCategory;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.EnvironmentPropertyManager;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

/**
 * The PLU generator as PluGeneratorFactory builds it from the setup (the program's in-memory setup, "MemorySetup"): ranges per
 * category and group-index prefix, range ids, fallback categories; the next free number comes from a DAO answering from a set.
 */
@RunWith(JUnit4.class)
public class PluGenerationTests {
	/**
	 * The Generowanie key written by pluSetup. Tests edit its category keys before calling
	 * PluGeneratorFactory.create, which reads the setup as it is at that call.
	 */
	private SetupKey generation;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	@Before
	public void setup() {
		generation = pluSetup();
	}

	@After
	public void restore() {
		dbSetup();
	}

	/** Turns the program's in-memory setup on and sets the PLU keys there (ranges 10-19, 30-39 "high", prefix 99: 1-1); returns Generowanie. */
	public static SetupKey pluSetup() {
		// Defined first, so the keys created below land in the in-memory setup.
		EnvironmentPropertyManager.define("MemorySetup");
		SetupKey plu = new NewSetupKey().create("Parametry programu", "Towary", "PLU");
		plu.create("Konfiguracja").set("N:+*NNNNNNNNNNNNK\nW:+*29NNNNN00000K\nG:+*NNNNNN");
		SetupKey generation = plu.create("Generowanie");
		// The Zakresy key returned by category gets a subkey 99 with range 1-1, used for group
		// indexes starting with 99. The range 30-39 carries the id wysokie, and the tests reach it
		// with the range id high.
		category(generation, "Pozostałe", "NNNNNN", "10-19; 30-39 (wysokie)").create("99").set("1-1");
		category(generation, "Wagowe", "29NNNNN00000K", "1-99999");
		// Wagowe sztukowe gets no mask or ranges of its own, only a fallback to Wagowe, which is
		// why both categories share one config.
		generation.create("Wagowe sztukowe", "Konfiguracja zastępcza").set("Wagowe");
		return generation;
	}

	/** Back to the setup in the database. */
	public static void dbSetup() {
		EnvironmentPropertyManager.undefine("MemorySetup");
		new NewSetupKey();
	}

	@Test
	public void generatesFromTheRangesInOrderSkippingUsedNumbers() throws Exception {
		PluGenerator generator = PluGeneratorFactory.create();
		// Numbers 10 to 17 are in use, so the first free number in 10-19 is 18.
		IPluDao dao = used(IntStream.rangeClosed(10, 17).toArray());
		assertEquals("000018", generator.generatePlu(dao, "01", ProductCategory.OTHER).getString());
		assertEquals("000019", generator.generatePlu(dao, "01", ProductCategory.OTHER).getString());
		// 19 ended the range 10-19, so generation moves on to 30-39. The DAO's set never changes;
		// results advance because each search starts after the last number given.
		assertEquals("000030", generator.generatePlu(dao, "01", ProductCategory.OTHER).getString());
		// high limits generation to 30-39, and 30 was already given, so the answer is 31.
		assertEquals("000031", generator.generatePlu(dao, "01", ProductCategory.OTHER, "high").getString());
		try {
			// low is not a range id of the setup, and the exception carries the id that was asked
			// for.
			generator.generatePlu(dao, "01", ProductCategory.OTHER, "low");
			fail();
		} catch (CannotGeneratePluByUnknownRangeIdException e) {
			assertEquals("low", e.getRangesId());
		}
	}

	@Test
	public void theLongestMatchingPrefixHasItsOwnRanges() throws Exception {
		PluGenerator generator = PluGeneratorFactory.create();
		IPluDao dao = used();
		// Index 9912 starts with 99, so the prefix's range 1-1 is used instead of the category's
		// ranges.
		assertEquals("000001", generator.generatePlu(dao, "9912", ProductCategory.OTHER).getString());
		try {
			// The only number of 1-1 was given just above, and the exception names the prefix 99.
			generator.generatePlu(dao, "9912", ProductCategory.OTHER);
			fail();
		} catch (AllRangesExhaustedException e) {
			assertEquals("99", e.getPrefix());
		}
		try {
			// The prefix ranges carry no id, so high finds nothing under 99.
			generator.generatePlu(dao, "9912", ProductCategory.OTHER, "high");
			fail();
		} catch (NoRangesForPrefixesMatchingProductIndexException e) {
			assertEquals("high", e.getRangeId());
		}
		// 9800 matches no prefix; with nothing in use, the category's ranges give their first
		// number, 10.
		assertEquals("000010", generator.generatePlu(dao, "9800", ProductCategory.OTHER).getString());
	}

	@Test
	public void checksCodesAgainstTheRangesAndSharesTheFallbackConfig() throws Exception {
		PluGenerator generator = PluGeneratorFactory.create();
		generator.checkPlu("01", ProductCategory.OTHER, "000015");
		// 25 falls between 10-19 and 30-39, and 15 lies outside the high range 30-39.
		for (String[] bad : new String[][] { { null, "000025" }, { "high", "000015" } }) {
			try {
				generator.checkPlu("01", ProductCategory.OTHER, bad[0], bad[1]);
				fail(bad[1]);
			} catch (PluNumberOutOfDefinedRangesException e) {
				// getN holds the refused number, here 25 or 15.
				assertEquals(Long.parseLong(bad[1]), e.getN());
			}
		}
		// assertSame shows the fallback category uses the very config object of Wagowe, not an
		// equal copy.
		assertSame(generator.getPluGeneratorForProductCategory(ProductCategory.WEIGHTED).getConfig(),
				generator.getPluGeneratorForProductCategory(ProductCategory.WEIGHTED_SOLD_IN_PIECES).getConfig());
	}

	@Test
	public void badSetupIsRefused() throws Exception {
		SetupKey ranges = generation.get("Pozostałe", "Zakresy");
		// 10-19 and 15-20 overlap, and getRange2 is the second range of the pair as written.
		ranges.set("10-19; 15-20");
		try {
			PluGeneratorFactory.create();
			fail();
		} catch (OverlappingNRangesException e) {
			assertEquals("15-20", e.getRange2().toString());
		}
		// niskie is not a range id the setup knows.
		ranges.set("10-19 (niskie)");
		try {
			PluGeneratorFactory.create();
			fail();
		} catch (UnknownRangeIdException e) {
			assertEquals("niskie", e.getId());
		}
		// The ranges are restored first, so the missing fallback category is the only fault left.
		ranges.set("10-19");
		generation.get("Wagowe sztukowe", "Konfiguracja zastępcza").set("Wagowe ciężkie");
		try {
			PluGeneratorFactory.create();
			fail();
		} catch (MissingFallbackCategoryException e) {
			assertEquals("Wagowe ciężkie", e.getFallbackCategoryName());
		}
	}

	@Test
	public void rangesOnlyUnderAPrefixNeedAMaskToo() throws Exception {
		// With the mask and the ranges emptied, the 99 subkey under Zakresy still holds 1-1.
		// Ranges without a mask remain, so the factory refuses the setup.
		generation.get("Pozostałe", "Maska").set("");
		generation.get("Pozostałe", "Zakresy").set("");
		try {
			PluGeneratorFactory.create();
			fail();
		} catch (MissingMaskKeyForRangesException e) {
			assertEquals("zakresy", e.getRanges());
		}
	}

	/**
	 * Creates a category key with a mask, an empty fallback and ranges. It returns the Zakresy key
	 * so callers can add prefix subkeys such as 99.
	 */
	private static SetupKey category(SetupKey generation, String name, String mask, String ranges) {
		SetupKey key = generation.create(name);
		key.create("Maska").set(mask);
		key.create("Konfiguracja zastępcza").set("");
		SetupKey rangesKey = key.create("Zakresy");
		rangesKey.set(ranges);
		return rangesKey;
	}

	/** Answers the next free PLU number from the given numbers in use. */
	private static IPluDao used(int... numbers) {
		Set<Integer> used = Arrays.stream(numbers).boxed().collect(Collectors.toCollection(HashSet::new));
		// Every method of the proxy takes args[0] as the start number and returns the first number
		// not in the set, so for used 10..17 and start 10 it returns 18. The set is never changed.
		return (IPluDao) Proxy.newProxyInstance(IPluDao.class.getClassLoader(), new Class<?>[] { IPluDao.class }, (proxy, method, args) -> {
			int n = (Integer) args[0];
			while (used.contains(n))
				n++;
			return n;
		});
	}
}
