/*
 * Tests two parts of the store-side common writers. The first is the headquarters product lookup
 * of a CNPS import, which creates an incomplete product or refuses an unknown index depending on
 * setup keys. The second is StorePluDao, which inserts, reads and marks a product's PLU codes. The
 * first test flips a setup key between two imports, so each lookup's result shows the setting in
 * force when it ran. The teardown closes the shared ConnectionHolder instead of rolling the
 * session back.
 */
package pl.peltero.transfer.imports.writers.common.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.common.PLU.StorePluDao;

/**
 * The imports' common writers at a store: an unknown product of a headquarters' file made incomplete in the setup's group 8599
 * (or refused), and a product's PLU codes (product 850060).
 */
@RunWith(JUnit4.class)
public class MarketCommWritersTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		session.createNamedFieldQuery("insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat) values (85060, '850060', '0101', 'Ser', 6, 4, 1)")
				.executeUpdate();
	}

	@AfterClass
	public static void rollback() {
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void unknownProductIsMadeIncompleteWhenTheSetupSaysSo() throws Exception {
		// Switches on the creation of incomplete products. The child key "Indeks grupy" gives 8599
		// as the group index the new product takes.
		SetupKey incomplete = new NewSetupKey().create("Parametry programu", "Importy", "Towary", "Zakładanie towaru niekompletnego");
		incomplete.set(true);
		incomplete.create("Indeks grupy").set("8599");
		StringLogger log = new StringLogger();
		try (Import imp = DummyImport.createDummyImport(session, log, 2L, ImportTypeFactory.getInstance().getImportType("CNPS"))) {
			// No product has index 850050, so with the key on, the lookup creates one and returns
			// its id.
			long id = imp.getImportFromHqProductLookup().tryGetOrCreateProductId("850050");
			// The created product gets the name "Towar niekompletny (850050)", group 8599, type 24
			// and activity status 4.
			assertEquals("Towar niekompletny (850050) 8599 24 4", row("select snazwa || ' ' || sgrindex || ' ' || bytyp || ' ' || nstatusaktywnosci from towar"
					+ " where ltowarref = " + id));
			// The lookup also created group rows with codes below 6 under indexes 85 and 8599,
			// listed here by bycode.
			assertEquals("Grupa - 85 GRUPA_TOWARÓW_NIEKOMPLETNYCH", row("select listagg(snazwa, ' ') within group (order by bycode) from towar"
					+ " where sgrindex in ('85', '8599') and bycode < 6"));
		}
		// With the key off, the second import's lookup returns null for an unknown index instead
		// of creating a product.
		incomplete.set(false);
		try (Import imp = DummyImport.createDummyImport(session, log, 2L, ImportTypeFactory.getInstance().getImportType("CNPS"))) {
			assertNull(imp.getImportFromHqProductLookup().tryGetOrCreateProductId("850051"));
		}
		// Both imports share one log, so it holds one line from each lookup: the creation and the
		// refusal.
		assertEquals("Utworzono towar niekompletny o indeksie 850050\nBrak towaru o indeksie 850051.\n", log.getLogText());
	}

	@Test
	public void storeCodesAreLocalOrNotAndOnlyLiveOnesGoToBeDeleted() throws Exception {
		try (StorePluDao dao = new StorePluDao(session)) {
			// Three codes for product 85060: the local flag null, true and false, and the statuses
			// ZWYKLE, NOWE and USUNIETE.
			dao.insertPlu(plu("2900001000006", null, PluStatus.ZWYKLE));
			dao.insertPlu(plu("2900002000005", true, PluStatus.NOWE));
			dao.insertPlu(plu("5900003000004", false, PluStatus.USUNIETE));
			// The arguments are the product index, the code prefix and the code length 13. The
			// only code starting with 59 has status USUNIETE, and the check does not find it.
			assertTrue(dao.productHasPluWithPrefix("850060", "29", 13));
			assertFalse(dao.productHasPluWithPrefix("850060", "59", 13));
			// After marking, the two live codes read status 3 and the USUNIETE code keeps 4. The
			// null local flag reads back as false.
			dao.markAllCodesToDelete(85060L);
			StringBuilder codes = new StringBuilder();
			for (Plu plu : dao.getPlu(85060L))
				codes.append(plu.getSplu()).append(' ').append(plu.getBlokalne()).append(' ').append(plu.getBystatus()).append(", ");
			assertEquals("2900001000006 false 3, 2900002000005 true 3, 5900003000004 false 4, ", codes.toString());
			// No live code with prefix 29 is left after marking, so the check now fails.
			assertFalse(dao.productHasPluWithPrefix("850060", "29", 13));
		}
	}

	/**
	 * Builds a code for product 85060, the product created in the class setup, with fixed unit,
	 * handling type and zero discount.
	 */
	private static Plu plu(String code, Boolean local, PluStatus status) {
		Plu plu = new Plu();
		plu.setSplu(code);
		plu.setLtowarref(85060L);
		plu.setNjm(1);
		plu.setTypobslugi(0);
		plu.setPercentagediscount(0d);
		plu.setBlokalne(local);
		plu.setStatus(status);
		return plu;
	}

	private static String row(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
}
