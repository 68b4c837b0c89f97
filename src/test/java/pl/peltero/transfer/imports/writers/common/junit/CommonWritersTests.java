/*
 * Drives ZmianaVATWriter through VAT changes of one product on one day: a first write, a rewrite
 * after the row was marked applied, a write flagged deleted, and a write for an index with no
 * product. The writer runs inside a dummy import whose type follows the installation StandIn
 * reports, so one test covers both the headquarters and the store side. The import's StringLogger
 * is read after the import closes, and the class teardown rolls back the product and every
 * zmianavat row.
 */
package pl.peltero.transfer.imports.writers.common.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.GregorianCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.common.logging.StringLogger;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ZmianaVAT;
import pl.peltero.transfer.imports.types.ImportTypeFactory;
import pl.peltero.transfer.imports.writers.common.ZmianaVATWriter;

/**
 * The imports' writers common to a store (CNPS) and a headquarters (CGCR): a product's VAT rate changes by day (product 850080,
 * 2025-04-01 = 45748).
 */
@RunWith(JUnit4.class)
public class CommonWritersTests {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
		session.createNamedFieldQuery("insert into towar (ltowarref, sartindex, sgrindex, snazwa, bycode, bytyp, byvat) values (85080, '850080', '0101', 'Ser', 6, 4, 1)")
				.executeUpdate();
	}

	@AfterClass
	public static void rollback() throws Exception {
		session.rollback();
		session.close();
	}

	@Test
	public void aProductsVatChangeIsOnePerDayAppliedAgainWhenChangedAndDeletedOnRequest() throws Exception {
		StringLogger log = new StringLogger();
		// An installation of "hq" gives import type CGCR; any other value gives CNPS.
		try (Import imp = DummyImport.createDummyImport(session, log, 2L,
				ImportTypeFactory.getInstance().getImportType(StandIn.installation().equals("hq") ? "CGCR" : "CNPS"));
				ZmianaVATWriter writer = new ZmianaVATWriter()) {
			writer.init(imp);
			writer.write(change("850080", 2, null));
			// Marks the day's change applied, so the next write must be seen to reset bapplied to
			// 0.
			session.createNamedFieldQuery("update zmianavat set bapplied = 1 where ltowarref = 85080").executeUpdate();
			// Same product and day with a new rate: the row is updated in place, since the count
			// stays 1, with byvat 3 and bapplied back to 0.
			writer.write(change("850080", 3, 0));
			assertEquals("45748 3 0", row("select ddata || ' ' || byvat || ' ' || bapplied from zmianavat where ltowarref = 85080"));
			assertEquals("1", row("select count(*) from zmianavat where ltowarref = 85080"));
			// Deleted set to 1 removes the day's row, so the count drops to 0.
			writer.write(change("850080", 3, 1));
			assertEquals("0", row("select count(*) from zmianavat where ltowarref = 85080"));
			// No product has index 850089; the writer logs this and does not throw, as the log
			// assertion below shows.
			writer.write(change("850089", 2, null));
		}
		// This is the only logged line, so none of the earlier writes logged anything.
		assertEquals("[ZmianaVATWriter] Nie odnaleziono towaru o indeksie 850089\n", log.getLogText());
	}

	private static ZmianaVAT change(String index, int vat, Integer deleted) {
		ZmianaVAT change = new ZmianaVAT();
		change.setSartindex(index);
		// Calendar months count from zero. The row's ddata holds a whole day number, so the noon
		// time does not show in the stored value.
		change.setDdata(new GregorianCalendar(2025, 3, 1, 12, 0).getTime());
		change.setByvat(vat);
		change.setDeleted(deleted);
		return change;
	}

	private static String row(String sql) throws Exception {
		ResultSet rs = session.createNamedFieldQuery(sql).executeQuery();
		// Returns the first column of the first row, or null when the query returns no rows.
		return rs.next() ? rs.getString(1) : null;
	}
}
