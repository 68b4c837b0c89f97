/*
 * Covers company number ranges read from setup keys. The class setup turns on PSCN lookup by TIN,
 * inserts the firm holding number 85000, and adds the 'Niekompletna firma' attribute type. One
 * test goes through PscnFirmLookup. The other two call ContractorNumberGenerator.getFreeNumber
 * directly, each setting the range of another company type first. All tests share one Session, and
 * the ConnectionHolder connection is closed after the class.
 */
package pl.peltero.transfer.imports.writers.PSCN.junit.GenerateCompanyNumber;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.db.misc.ContractorNumberGenerator;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.docentities.Firma;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;

/**
 * A supplier that a PSCN file names by TIN only is made at headquarters (PscnFirmLookup, FirmInserter) with the first free number
 * of the suppliers' range, set for the run to 85000..85002 (85000 taken), and marked incomplete; a spent range is an error.
 */
@RunWith(JUnit4.class)
public class GenerateCompanyNumberTest {
	/**
	 * Shared by the class setup and all tests, so rows inserted in one test stay visible in the
	 * others.
	 */
	private static Session session;

	@BeforeClass
	public static void setup() throws Exception {
		StandIn.start();
		new NewSetupKey().create("Parametry programu", "Importy", "PSCN", "Nieznane firmy", "Wyszukuj i zakładaj dostawców po NIP").set(true);
		SetupKey range = new NewSetupKey().create("Parametry programu", "Firmy", "Zakresy numeracji", "Dostawca");
		range.create("Min").set(85000);
		range.create("Max").set(85002);
		session = new Session();
		// bytypfirmy 1 is the company type that appears as "typ = 1" in the range error below.
		session.createNamedFieldQuery("insert into firma (lfirmaref, guid, skrnazwa, bytypfirmy, inrfirmy) values (85000, '{85000000-0000-4000-8000-000000085000}',"
				+ " 'D85000', 1, 85000)").executeUpdate();
		session.createNamedFieldQuery("insert into companyattributetype (guid, name) values ('{85000000-0000-4000-8000-0000000850A1}', 'Niekompletna firma')")
				.executeUpdate();
	}

	@AfterClass
	public static void rollback() {
		ConnectionHolder.getInstance().close();
	}

	@Test
	public void newSupplierTakesTheFirstFreeNumberOfItsRange() throws Exception {
		try (Import imp = DummyImport.createDummyImport(session, new StringLogger(), 2L, ImportTypeFactory.getInstance().getImportType("PSCN"));
				PscnFirmLookup lookup = new PscnFirmLookup(imp)) {
			long id = lookup.lookup(supplier(1)).getId();
			ResultSet rs = session.createNamedFieldQuery("select f.inrfirmy, f.skrnazwa, f.snazwa, a.value from firma f, companyattribute a"
					+ " where f.lfirmaref = " + id + " and a.lfirmaref = f.lfirmaref").executeQuery();
			assertTrue(rs.next());
			// 85000 is taken, so the first free number is 85001.
			assertEquals(85001, rs.getInt(1));
			// The short name is the TIN, and the full name is built around the same TIN.
			assertEquals("851-000-00-01", rs.getString(2));
			assertEquals("Nieznany dostawca (NIP 851-000-00-01)", rs.getString(3));
			// The attribute joined here carries the value TAK, which marks the new supplier
			// incomplete.
			assertEquals("TAK", rs.getString(4));
			// Looking up the same supplier again returns the firm already made instead of taking a
			// new number.
			assertEquals(id, (long) lookup.lookup(supplier(1)).getId());
			// Supplier 2 takes 85002, the last number in the range.
			lookup.lookup(supplier(2));
			try {
				// With all three numbers taken, the third new supplier gets an SQLException
				// reporting the range.
				lookup.lookup(supplier(3));
				fail();
			} catch (SQLException e) {
				assertEquals("Przekroczony zakres numeracji firm - typ = 1, min = 85000, max = 85002!", e.getMessage());
			}
		}
	}

	/** The web service's new companies (ContractorNumberGenerator): the first of a range with no number taken is the range's own first. */
	@Test
	public void anEmptyRangeGivesItsFirstNumber() throws Exception {
		// No firm holds a number between 5000 and 5999, so the range's own first number is
		// expected.
		SetupKey range = new NewSetupKey().create("Parametry programu", "Firmy", "Zakresy numeracji", "Klient");
		range.create("Min").set(5000);
		range.create("Max").set(5999);
		assertEquals(5000, (int) ContractorNumberGenerator.getFreeNumber(TypFirmy.Klient.intVal(), session));
	}

	/** A number taken at the range's end leaves the free numbers below it to be given first. */
	@Test
	public void aNumberTakenAtTheRangesEndGivesTheFirstFreeBelowIt() throws Exception {
		SetupKey range = new NewSetupKey().create("Parametry programu", "Firmy", "Zakresy numeracji", "Magazyn obcy");
		range.create("Min").set(86000);
		range.create("Max").set(86001);
		// Only 86001 is taken, so 86000, which lies below it, is the first free number.
		session.createNamedFieldQuery("insert into firma (lfirmaref, guid, skrnazwa, bytypfirmy, inrfirmy) values (86001, '{86000000-0000-4000-8000-000000086001}',"
				+ " 'M86001', 9, 86001)").executeUpdate();
		assertEquals(86000, (int) ContractorNumberGenerator.getFreeNumber(TypFirmy.MagazynObcy.intVal(), session));
	}

	/**
	 * The GUID and the TIN both end in n, so each n from 1 to 9 gives a distinct supplier, and the
	 * same n always gives the same one.
	 */
	private static Firma supplier(int n) {
		Firma firma = new Firma();
		firma.setGuid("{85000000-0000-4000-8000-00000008500" + n + "}");
		firma.setTin("851-000-00-0" + n);
		firma.setTyp(TypFirmy.Dostawca.intVal());
		return firma;
	}
}
