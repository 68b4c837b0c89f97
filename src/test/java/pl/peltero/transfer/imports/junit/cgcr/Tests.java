/*
 * Imports CGCR transfer files sent from company 50020 to a regional headquarters and checks
 * through SQL the products, prices, promotion groups and merges they leave. Before each test the
 * hierarchy level is set to the regional value through the setup key and committed, and after the
 * class it is set back to the main value. importCgcr takes the next expected number for CGCR and
 * company 50020, builds the header and writes the file through ImportFiles, so the tests need no
 * fixed numbering. price builds a one-condition price entity for a given product and recipient.
 */
package pl.peltero.transfer.imports.junit.cgcr;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pl.peltero.transfer.imports.junit.ImportFiles.header;
import static pl.peltero.transfer.imports.junit.ImportFiles.importFile;
import static pl.peltero.transfer.imports.junit.ImportFiles.nextNumber;
import static pl.peltero.transfer.imports.junit.ImportFiles.query;

import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;

/**
 * CGCR files of the main headquarters (company 50020) imported at a regional one: the headquarters
 * stand-in with its level set to "Centrala regionalna" through the program's setup, as a regional
 * installation has it (the level is set back after the class).
 */
@RunWith(JUnit4.class)
public class Tests {
	/**
	 * MAIN_HQ is the source in every header; HQ is the destination and the recipient whose price
	 * is accepted.
	 */
	static final String MAIN_HQ = "{6A1F0C2E-5B7D-4E0A-9C31-000000050020}", HQ = "{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}";

	@Before
	public void regional() throws Exception {
		// Runs before every test, because refusesFileAtMainHeadquarters switches the level inside
		// the test and the next test needs the regional level again.
		level("Centrala regionalna");
	}

	@AfterClass
	public static void main() throws Exception {
		level("Centrala główna");
	}

	static void level(String level) throws Exception {
		StandIn.start();
		// The setup key is written and then committed on the ConnectionHolder connection, so the
		// level is stored before any import starts.
		new NewSetupKey().get("Parametry programu", "Struktura organizacyjna", "Poziomy hierarchii", "Poziom").set(level);
		ConnectionHolder.getInstance().getConnection().commit();
	}

	static int importCgcr(String body) throws Exception {
		// nextNumber gives the last number again unless that import has status 1, so a refused
		// file does not move the sequence: last 7 with status 1 gives 8, with status 0 gives 7.
		int number = nextNumber("CGCR", 50020);
		// The file name is the number padded to eight digits, for example 8 becomes 00000008, in
		// folder 00000099; the caller supplies only the entities.
		return importFile("CGCR", "00000099", String.format("%08d", number), header("CGCR", "1.0", MAIN_HQ, HQ, number) + body + "</body></transfer>");
	}

	/**
	 * One sale condition with central ref 9001 and price 4.29 for the given product index and
	 * recipient GUID.
	 */
	static String price(String index, String recipient) {
		return "<entities type=\"ceny\"><towar><sartindex>" + index + "</sartindex><warunki_sprzedazy><warunek_sprzedazy><lwarsprzref>9001</lwarsprzref>"
				+ "<odbiorcaguid>" + recipient + "</odbiorcaguid><dcenasprzed>4.29</dcenasprzed><npriority>1</npriority><dataod><year>2025</year><month>3</month>"
				+ "<day>11</day></dataod><datado><year>2099</year><month>12</month><day>31</day></datado></warunek_sprzedazy></warunki_sprzedazy></towar></entities>";
	}

	@Test
	public void importsProductsAndPrice() throws Exception {
		String product = "<towar><sartindex>55000%d</sartindex><sgrindex>010%d</sgrindex><snazwa>%s</snazwa><skrnazwa>%s</skrnazwa><bytyp>4</bytyp>"
				+ "<byvat>%d</byvat><njmsprz>1</njmsprz><njmbase>1</njmbase><dprzeliczniksprz2base>1</dprzeliczniksprz2base>"
				+ "<nstatusaktywnosci>0</nstatusaktywnosci><bwagowy>0</bwagowy></towar>";
		// The format fills index 55000n, group 010n, names and VAT type, giving products 550001
		// with byvat 2 and 550002 with byvat 3; the price entity follows in the same file.
		assertEquals(1, importCgcr("<entities type=\"towary\">" + String.format(product, 1, 1, "Jogurt naturalny 400g", "JOGURT NAT 400G", 2)
				+ String.format(product, 2, 2, "Bułka kajzerka", "BULKA KAJZERKA", 3) + "</entities>" + price("550001", HQ)));
		ResultSet products = query("select sartindex, snazwa, byvat, bycode from towar where sartindex in ('550001', '550002') order by 1");
		assertTrue(products.next());
		assertEquals("Jogurt naturalny 400g", products.getString(2));
		assertEquals(2, products.getInt(3));
		assertEquals(6, products.getInt(4));
		assertTrue(products.next());
		assertEquals("Bułka kajzerka", products.getString(2));
		ResultSet prices = query("select w.dcenasprzed, w.ldlafirmaref, w.lwarsprzcentrref, w.datado from warsprz w, towar t"
				+ " where w.ltowarref = t.ltowarref and t.sartindex = '550001'");
		assertTrue(prices.next());
		assertEquals(4.29, prices.getDouble(1), 0.001);
		// The condition keeps the sender's ref 9001 as lwarsprzcentrref, not as its own key.
		assertEquals(1, prices.getLong(2));
		assertEquals(9001, prices.getLong(3));
		// the recipient's assortment takes the product in
		assertTrue(query("select 1 from asortpoz2 a, towar t where a.ltowarref = t.ltowarref and t.sartindex = '550001' and a.lodbiorcaref = 1").next());
	}

	@Test
	public void megaPromotionsWidenTheirGroups() throws Exception {
		// The %1$d placeholders reuse the first argument, so promotion n gets the GUID suffix n,
		// the name "Promocja n" and the number MP/6600n; hierarchy lists groups split by '|'.
		String promotion = "<megapromocja><guid>{6A1F0C2E-5B7D-4E0A-9C31-00000006600%d}</guid><nazwa>Promocja %1$d</nazwa><nrpromocji>MP/6600%1$d</nrpromocji>"
				+ "<lokalna>0</lokalna><wielokrotna>0</wielokrotna><flyer>0</flyer><modification_blockade>0</modification_blockade><hierarchy>%s</hierarchy>"
				+ "<czasmod><year>2025</year><month>3</month><day>10</day></czasmod><dataod><year>2025</year><month>%d</month><day>%d</day></dataod>"
				+ "<datado><year>2025</year><month>%d</month><day>%d</day></datado></megapromocja>";
		// Promotion 1 lies in both groups; promotion 2 lies only in Lato 66 and starts and ends
		// earlier than promotion 1.
		assertEquals(1, importCgcr("<entities type=\"megapromocje\">" + String.format(promotion, 1, "Lato 66|Owoce 66", 6, 1, 6, 30)
				+ String.format(promotion, 2, "Lato 66", 5, 15, 6, 10) + "</entities>"));
		// each group from the earliest start to the latest end of the promotions under it
		ResultSet groups = query("select g.snazwa from promocja g, promocja p, promocja p2 where g.promotionlevel = 0 and g.snazwa like '% 66'"
				+ " and p.snrpromocji = 'MP/66001' and p2.snrpromocji = 'MP/66002' and g.dsaledateto = p.dsaledateto"
				+ " and g.dsaledatefrom = decode(g.snazwa, 'Lato 66', p2.dsaledatefrom, p.dsaledatefrom) order by 1");
		assertTrue(groups.next());
		assertEquals("Lato 66", groups.getString(1));
		assertTrue(groups.next());
		assertEquals("Owoce 66", groups.getString(1));
		// Exactly two groups match; a third would mean a group did not take these bounds.
		assertFalse(groups.next());
	}

	/** A merge sent again with another proper product is to be carried out anew: no execution time. */
	@Test
	public void remappedMergeIsNotCarriedOut() throws Exception {
		String merge = "<entities type=\"merged products\"><mergedproduct><invalidproductindex>600001</invalidproductindex><properproductindex>%s"
				+ "</properproductindex></mergedproduct></entities>";
		// Two merges of index 600001 in consecutive files; the second number follows only because
		// the first import ended with status 1.
		assertEquals(1, importCgcr(String.format(merge, "600002")));
		assertEquals(1, importCgcr(String.format(merge, "700100")));
		ResultSet merged = query("select p.sartindex, m.execution_time from merged_product m, towar p where m.invalid_product_id = 60000"
				+ " and p.ltowarref = m.proper_product_id");
		assertTrue(merged.next());
		assertEquals("700100", merged.getString(1));
		// After the remapping the execution time must be null again.
		assertEquals(null, merged.getObject(2));
	}

	@Test
	public void refusesPriceForUnknownRecipient() throws Exception {
		String unknown = "{6A1F0C2E-5B7D-4E0A-9C31-000000059999}";
		try {
			importCgcr(price("500001", unknown));
			fail();
		} catch (Exception e) {
			// The import fails and its message has to name the unknown GUID.
			assertTrue(e.getMessage(), e.getMessage().contains("Brak odbiorcy o GUID = " + unknown + "."));
		}
	}

	@Test
	public void refusesFileAtMainHeadquarters() throws Exception {
		// Switched inside the test so the file arrives at a main-level installation; the @Before
		// method restores the regional level for the next test.
		level("Centrala główna");
		try {
			importCgcr(price("500001", HQ));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("Nieprawidłowy poziom hierarchii odbiorcy."));
		}
	}
}
