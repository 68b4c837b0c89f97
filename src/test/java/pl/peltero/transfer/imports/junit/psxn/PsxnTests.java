/*
 * Tests the PSXN order import end to end. importOrder wraps one order with two positions in a
 * complete transfer document and passes it to ImportFiles.importFile under a freshly made GUID
 * name. The tests then read SAPORDER and SAPORDERPOSITION back through ImportFiles.query. One test
 * checks the stored order's fields. The other checks that an unknown recipient fails the whole
 * import, with a message naming its GUID, and leaves no order row behind. StandIn.start() runs
 * once before all tests.
 */
package pl.peltero.transfer.imports.junit.psxn;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pl.peltero.transfer.imports.junit.ImportFiles.header;
import static pl.peltero.transfer.imports.junit.ImportFiles.importFile;
import static pl.peltero.transfer.imports.junit.ImportFiles.query;

import java.sql.ResultSet;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.tests.StandIn;

/**
 * PSXN files of the store 001 (company 2) for the outside system, imported at the headquarters
 * stand-in: orders into SAPORDER and SAPORDERPOSITION. The files are not in a sequence: each is
 * named by a GUID of its own, in the folder 00000000.
 */
@RunWith(JUnit4.class)
public class PsxnTests {
	/**
	 * STORE is passed to header before HQ and is also written as the order's issuer (wystawca).
	 * The supplier passed to importOrder becomes the recipient (odbiorca).
	 */
	static final String STORE = "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", HQ = "{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}";

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	static int importOrder(String number, String supplier) throws Exception {
		// A new uppercase, braced random GUID is made on each call, so every imported file gets a
		// name of its own and the tests never reuse one.
		String guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
		// Only the number and the supplier vary. The positions are always article 500001 with
		// quantity 24 and article 500002 with quantity 10, both in sale unit 1. The result of
		// importFile is returned as it is.
		return importFile("PSXN", "00000000", guid, header("PSXN", "1.0", STORE, HQ, 0) + "<entities type=\"zamowienia\"><zamowienie><naglowek>"
				+ "<typ>1</typ><podtyp>1</podtyp><numer>" + number + "</numer><data><year>2025</year><month>3</month><day>10</day></data>"
				+ "<wystawca><guid>" + STORE + "</guid></wystawca><odbiorca><guid>" + supplier + "</guid></odbiorca></naglowek><pozycje>"
				+ "<pozycja><lp>1</lp><towar><artindex>500001</artindex></towar><jmsprz>1</jmsprz><iloscjmsprz>24</iloscjmsprz></pozycja>"
				+ "<pozycja><lp>2</lp><towar><artindex>500002</artindex></towar><jmsprz>1</jmsprz><iloscjmsprz>10</iloscjmsprz></pozycja>"
				+ "</pozycje></zamowienie></entities></body></transfer>");
	}

	@Test
	public void importsOrder() throws Exception {
		assertEquals(1, importOrder("ZAM/001/2025/0007", "{6A1F0C2E-5B7D-4E0A-9C31-000000050030}"));
		// The join pairs each position with its order, and ordering by productid makes product
		// 50001 the first row.
		ResultSet order = query("select o.storeid, o.supplierid, o.exportstatus, p.productid, p.quantity from saporder o, saporderposition p"
				+ " where o.ordernumber = 'ZAM/001/2025/0007' and p.saporderid = o.saporderid order by p.productid");
		assertTrue(order.next());
		assertEquals(2, order.getLong(1));
		assertEquals(50030, order.getLong(2));
		assertEquals(0, order.getInt(3));
		assertEquals(50001, order.getLong(4));
		// The quantity 24 comes straight from the first position's iloscjmsprz in the file.
		assertEquals(24, order.getDouble(5), 0.001);
		assertTrue(order.next());
		// Only the product is checked on the second row.
		assertEquals(50002, order.getLong(4));
	}

	@Test
	public void refusesOrderForUnknownSupplier() throws Exception {
		String unknown = "{6A1F0C2E-5B7D-4E0A-9C31-000000059999}";
		try {
			// fail() throws AssertionError, which is an Error rather than an Exception, so the
			// catch below does not swallow a missing failure.
			importOrder("ZAM/001/2025/0008", unknown);
			fail();
		} catch (Exception e) {
			// The actual message is given as the assertion text so a mismatch shows it. contains
			// tolerates any text around the expected part.
			assertTrue(e.getMessage(), e.getMessage().contains("Błąd podczas zapisu zamówienia (SAP). Nie odnaleziono firmy o identyfikatorze " + unknown));
		}
		// An empty result proves the failed order was not partly written.
		assertTrue(!query("select 1 from saporder where ordernumber = 'ZAM/001/2025/0008'").next());
	}
}
