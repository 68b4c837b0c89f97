/*
 * Exercises two writer paths against one Session opened at class start, where weighted products
 * and group rows are inserted and the numbering setup keys are set. The first test feeds
 * GoldDaneWagowe records through GoldDaneWagoweWriter and reads the product and its composition
 * back from the database. The second asks a ProductWeightDataChanger, built by PluDataHelper, to
 * fill in the scale section and number of in-memory Towar objects. Nothing is written to the
 * database in that test; its results and log are checked directly. The class setup must run before
 * either test, and the ConnectionHolder connection is closed after both.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GoldDaneWagowe;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.tools.PluDataHelper;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;
import pl.peltero.transfer.imports.writers.CNPS.GoldDaneWagoweWriter;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductWeightDataChanger;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;

/**
 * Weight data at a store: the CNPS file's weight data of product 850020 (GoldDaneWagoweWriter), and the scale section and number a
 * weighted product of group 8502 gets at its import: section 7 of group 85, number from a PLU 28nnnnn... (setup for the run) or
 * the next free one after product 850021's 1, at most 200.
 */
@RunWith(JUnit4.class)
public class WeightDataImportTest {
	/**
	 * Shared by both tests and by the row helper.
	 */
	private static ISession session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		// Product 85021 already holds section 7, number 1, in group 8502. Row 85022 is group 85
		// with section 7. Row 85023 is group 8502 with no section. Product 85020 starts with
		// neither a section nor a number.
		session.createNamedFieldQuery("insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat, nwagasekcja, nwagaplu) values"
				+ " (85020, '850020', '8502', 'Ser', 6, 4, 1, null, null), (85021, '850021', '8502', 'Szynka', 6, 4, 1, 7, 1),"
				+ " (85022, null, '85', 'Grupa 85', 1, null, 1, 7, null), (85023, null, '8502', 'Grupa 8502', 2, null, 1, null, null)").executeUpdate();
		// With start position 3 and length 5, PLU 2800123000001 yields the characters 00123, which
		// is number 123.
		SetupKey fromPlu = new NewSetupKey().create("Parametry programu", "Importy", "CNPS", "Towary", "Nadawanie numeru sekcji i numeru na wadze",
				"Pobierz numer w sekcji wagowej z PLU");
		fromPlu.set(true);
		fromPlu.create("pozycja początku numeru").set(3);
		fromPlu.create("długość numeru").set(5);
		// Only PLUs starting with 28 are read for a number. Here the value is passed to create
		// itself rather than set afterwards.
		fromPlu.create("dozwolone prefixy", "28");
		new NewSetupKey().create("Parametry programu", "Importy", "Towary", "Nadpisywanie parametrów", "Sekcja i plu wagowe").set(false);
		// The limit 200 is what rules out number 999 read from 2800999000002.
		new NewSetupKey().create("Parametry sklepu", "Towary", "Sekcje wagowe", "Maksymalna liczba towarów w sekcji").set(200);
	}

	@AfterClass
	public static void rollback() {
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void weightDataGoToTheProductAndItsComposition() throws Exception {
		try (Import imp = DummyImport.createDummyImport(session, new StringLogger(), 2L, ImportTypeFactory.getInstance().getImportType("CNPS"));
				GoldDaneWagoweWriter writer = new GoldDaneWagoweWriter()) {
			// init must run before write.
			writer.init(imp);
			// Two records for the same index. The expected row shows the later composition "mąka"
			// together with the weighted flag 1, shelf life 5, section 3 and number 17. row reads
			// only the first result row.
			writer.write(weightData("850020", "mąka, woda"));
			writer.write(weightData("850020", "mąka"));
			assertEquals("1 5 3 17 mąka", row("select t.bwagowy || ' ' || t.nokresprzydatnosci || ' ' || t.nwagasekcja || ' ' || t.nwagaplu || ' ' || s.ssklad"
					+ " from towar t join skladsurowcowytowaru s on s.ltowarref = t.ltowarref where t.ltowarref = 85020"));
			try {
				// An index with no product makes write throw a RuntimeException naming that index.
				writer.write(weightData("850029", "mąka"));
				fail();
			} catch (RuntimeException e) {
				assertEquals("Nie znaleziono towaru o indeksie 850029", e.getMessage());
			}
		}
	}

	@Test
	public void weightedProductGetsItsGroupsSectionAndANumberFromItsPluOrTheNextFree() throws Exception {
		StringLogger logger = new StringLogger();
		// try-with-resources closes the DAO and the group path after the test.
		try (StoreProductDao dao = new StoreProductDao(session); CnpsGroupPath groups = new CnpsGroupPath(2L, session)) {
			ProductWeightDataChanger changer = PluDataHelper.getProductWeightSectionChanger(logger, dao, session, groups);
			Towar fromPlu = weighted("2800123000001"), next = weighted("5900001000014"), tooHigh = weighted("2800999000002");
			// Passing null for the section and the number leaves the changer to derive both.
			changer.setWeightChannelData(fromPlu, null, null);
			changer.setWeightChannelData(next, null, null);
			changer.setWeightChannelData(tooHigh, null, null);
			// Section 7 comes from group 85 in each case. 123 is read from the PLU. 5900001000014
			// lacks prefix 28, so it takes the next free number after 85021's 1, which is 2. 999
			// exceeds 200, so its number stays null.
			assertEquals("7 123, 7 2, 7 null", fromPlu.getWagasekcja() + " " + fromPlu.getWagaplu() + ", " + next.getWagasekcja() + " "
					+ next.getWagaplu() + ", " + tooHigh.getWagasekcja() + " " + tooHigh.getWagaplu());
			// Only the over-limit product is logged. All three share index 850020, so the message
			// names that index.
			assertEquals("Brak wolnych numerów w kanale wagowym nr 7 dla towaru o indeksie: 850020\n\n", logger.getLogText());
			Towar given = weighted("2800123000001");
			// Explicit section 4 and number 9 are taken as given, even though the PLU would yield
			// 123.
			changer.setWeightChannelData(given, 4, 9);
			assertEquals("4 9", given.getWagasekcja() + " " + given.getWagaplu());
		}
	}

	/**
	 * Every product built here shares index 850020, group 8502 and the weighted flag. Only its
	 * single PLU differs.
	 */
	private static Towar weighted(String plu) {
		Towar towar = new Towar();
		towar.setSartindex("850020");
		towar.setSgrindex("8502");
		towar.setBwagowy(true);
		Plu code = new Plu();
		code.setSplu(plu);
		towar.getPluList().add(code);
		return towar;
	}

	/**
	 * Apart from the index and the composition, the values are fixed so the readback string can be
	 * predicted.
	 */
	private static GoldDaneWagowe weightData(String index, String composition) {
		GoldDaneWagowe data = new GoldDaneWagowe();
		data.setSartindex(index);
		data.setBwagowy(true);
		data.setNokresprzydatnosci(5);
		data.setNwagasekcja(3);
		data.setNwagaplu(17);
		data.setSsklad(composition);
		return data;
	}

	private static String row(String sql) throws Exception {
		java.sql.ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		// Returns the first column of the first row, or null when there are no rows.
		return rs.next() ? rs.getString(1) : null;
	}
}
