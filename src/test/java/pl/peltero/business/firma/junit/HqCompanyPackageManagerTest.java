/*
 * Checks that StoreTablesCreator builds the stn and obr tables for store 95, that they are gone
 * after drop, and that a supplier-type company is refused. One static session serves both tests
 * and is never rolled back here.
 */
package pl.peltero.business.firma.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.firma.StoreTablesCreator;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;

/**
 * A store's own tables at headquarters (StoreTablesCreator through HqCompanyPackageManager, firma_pkg), as CGCR makes them for a
 * new store and PSCN writes into them: STN and OBR with the store's padded number; only for store-like companies.
 */
@RunWith(JUnit4.class)
public class HqCompanyPackageManagerTest {
	private static Session session;

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
		session = new Session();
	}

	@Test
	public void aStoreGetsItsTablesAndLosesThemWhenDropped() throws Exception {
		// The Import is used only for getPaddedStoreNumber, with source store number 95 to match
		// company()'s number.
		Import imp = new Import(session, null, null, 2L, 45000.0, "tsb", null);
		imp.setSourceNrFirmy(95L);
		// A single query over both tables fails if either table is missing.
		String stock = "select count(*) from stn" + imp.getPaddedStoreNumber() + ", obr" + imp.getPaddedStoreNumber();
		try (StoreTablesCreator creator = new StoreTablesCreator()) {
			creator.init(session);
			creator.create(company(TypFirmy.Sklep));
			// The query only has to run: success means both tables exist.
			session.createPreparedQuery(stock).executeQuery();
			creator.drop(company(TypFirmy.Sklep));
		}
		try {
			// After drop the same query must throw SQLException. If it does not, the
			// AssertionError escapes, because that catch takes only SQLException.
			session.createPreparedQuery(stock).executeQuery();
			throw new AssertionError();
		} catch (java.sql.SQLException e) {
		}
	}

	@Test
	public void aSupplierGetsNoTables() throws Exception {
		try (StoreTablesCreator creator = new StoreTablesCreator()) {
			creator.init(session);
			creator.create(company(TypFirmy.Dostawca));
			// Reached only if create accepts a supplier. An AssertionError is an Error, not an
			// Exception, so the catch below lets it fail the test.
			throw new AssertionError();
		} catch (Exception e) {
			// The message names the type as "Dostawca".
			assertEquals("Błędny typ firmy(sklepu): Dostawca", e.getMessage());
		}
	}

	private static Firma company(TypFirmy type) {
		Firma company = new Firma();
		// The type is stored as its int value in bytypfirmy.
		company.setBytypfirmy(type.intVal());
		company.setInrfirmy(95);
		return company;
	}
}
