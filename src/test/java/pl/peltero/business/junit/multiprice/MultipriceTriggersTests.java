/*
 * Checks MultiPriceProductsManager on three products inserted once into group G95070: a grouping
 * product W95070, an ordinary product Z95071, and an element W95070000125 with bwielecen 1. The
 * session is rolled back after the class. The test looks up an element by grouping index and
 * price, and lists the element ids of a grouping product and of the ordinary one.
 */
package pl.peltero.business.junit.multiprice;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.MultiPriceProductsManager;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;

/** Multi-price products (MultiPriceProductsManager): one element per sale price of a grouping product, found by its group. */
@RunWith(JUnit4.class)
public class MultipriceTriggersTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Only 95072 has bwielecen 1, so it is the only product the lookups below may return.
		session.createPreparedQuery("insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat, bwielecen) values"
				+ " (95070, 'W95070', 'G95070', 'Bułka wielocenowa', 0, 9, 2, 0), (95071, 'Z95071', 'G95070', 'Bułka zwykła', 0, 4, 2, 0),"
				+ " (95072, 'W95070000125', 'G95070', 'Bułka wielocenowa 1,25', 6, 4, 2, 1)").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aPriceHasOneElementInTheGroupingProductsGroup() throws Exception {
		try (MultiPriceProductsManager manager = new MultiPriceProductsManager(session)) {
			// The grouping index is passed with a trailing space and still finds the element for
			// price 1.25.
			assertEquals("W95070000125", manager.getElementIndex("W95070 ", 1.25));
			assertEquals(Set.of(95072L), manager.getElements("W95070"));
			// Z95071 shares group G95070 yet gets an empty set, so being in the group alone gives
			// no elements.
			assertEquals(Set.of(), manager.getElements("Z95071"));
		}
	}
}
