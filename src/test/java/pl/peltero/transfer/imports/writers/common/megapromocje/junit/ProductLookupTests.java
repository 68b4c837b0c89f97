/*
 * Checks that ProductLookup turns a promotion condition's product into a reference to a towar row.
 * With kod 6 the index is matched as an article; with kod 2 it is matched as a group index. An
 * index that fits neither makes the call throw. The class setup inserts one article and one group
 * sharing index 8509, and the teardown rolls both back along with the stored references.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;
import pl.peltero.transfer.imports.writers.common.megapromocje.ProductLookup;

/** The mega-promotion writers' ProductLookup: a condition's product is an article by its index (code 6) or a group by its group index. */
@RunWith(JUnit4.class)
public class ProductLookupTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Article 850090, code 6, in group 8509, and a group row whose own index is 8509, with
		// code 2.
		session.createNamedFieldQuery("insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat) values"
				+ " (85090, '850090', '8509', 'Sok', 6, 4, 1), (85091, '8509', '8509', 'Soki', 2, 4, 1)").executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aConditionReferencesTheArticleOrTheGroupOfItsIndex() throws Exception {
		try (ProductLookup lookup = new ProductLookup(session)) {
			// Kod 2 matches 8509 as a group, giving reference 85091. The second argument, 85090,
			// is the condition the reference is stored under.
			lookup.insertPromotionConditionReferences(towar("8509", 2), 85090L);
			// Kod 6 matches 850090 as an article, giving reference 85090.
			lookup.insertPromotionConditionReferences(towar("850090", 6), 85090L);
			try {
				// Kod 6 with a group's index finds no article, even though a group row with that
				// index exists.
				lookup.insertPromotionConditionReferences(towar("8509", 6), 85090L);
				fail("a group taken as an article");
			} catch (Exception e) {
				assertEquals("Nie znaleziono towaru/grupy o indeksie 8509", e.getMessage());
			}
		}
		// Both successful calls stored a reference under condition 85090, and the failed one
		// stored none, so exactly 85090 and 85091 are listed.
		ResultSet rs = session.createNamedFieldQuery("select listagg(ltowarref, ' ') within group (order by ltowarref) refs from promocjawarunektowar"
				+ " where lwarunekref = 85090").executeQuery();
		rs.next();
		assertEquals("85090 85091", rs.getString("refs"));
	}

	private static Towar towar(String indeks, int kod) {
		Towar towar = new Towar();
		towar.setIndeks(indeks);
		towar.setKod(kod);
		return towar;
	}
}
