/*
 * Imports CNPS files from headquarters at a store and analyses a list of import files through
 * Importer, then checks the database through SQL whose results rows() flattens to text. Tests run
 * in name order, so import1 takes number 1, import2 number 2 and import3 analyses its lists
 * against what those left in IMPORTS; later tests take the next number for company 1 through
 * ImportFiles.nextNumber. exec writes on the ConnectionHolder connection without committing, so
 * tests commit their inserts themselves. StandIn.start() runs before each test and again after
 * each import or product call.
 */
package pl.peltero.transfer.imports.junit.cnps;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import pl.peltero.common.market.documents.model.ProductPurchaseData;
import pl.peltero.common.market.documents.oracle.DocumentDao;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Importer;
import pl.peltero.transfer.imports.junit.ImportFiles;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.CNPS.towar.ExternalProductFacade;

/**
 * CNPS files from headquarters at a store, and the analysis of a list of import files, as the desktop program calls them. The
 * headquarters' files 1 and 2 go in this order, then the list is analysed against what they left in IMPORTS.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(JUnit4.class)
public class CnpsTests {
	/**
	 * A new temporary folder for each test, so transferFile always writes into empty directories.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void connect() throws Exception {
		StandIn.start();
	}

	/** Two products with their PLU codes and sale prices: imported and recorded; the same file again and a wrong CRC are refused. */
	@Test
	public void import1ProductsAndPrices() throws Exception {
		// A null CRC makes transferFile name the file with its real CRC32, giving
		// CNPS00000001.<CRC>.
		File file = transferFile("cnps-products.xml", "CNPS", "00000000", "CNPS00000001", null);
		assertEquals(1, process("{40000000-0000-4000-8000-000000000001}", file, "CNPS"));
		// Two rows are shown as a nested list, ordered by article index.
		assertEquals("[[Mleko 2% 1l, 5900001000014, 3.49], [Chleb razowy 500g, 5900002000020, 4.99]]", rows("select t.snazwa, p.splu, w.dcenasprzed"
				+ " from towar t join plu p on p.ltowarref = t.ltowarref join warsprz w on w.ltowarref = t.ltowarref"
				+ " where t.sartindex in ('100001', '100002') order by t.sartindex"));
		// The import is recorded with status 1 for company 1, type CNPS and number 1.
		assertEquals("[[1, 1, CNPS, 1]]", rows("select i.nstatus, i.lfirmaref, i.simporttype, i.nimportnumber from imports i"
				+ " where i.sidentifier = '{40000000-0000-4000-8000-000000000001}'"));

		// The same file under a new identifier is refused: number 1 was used, so 2 is expected.
		Exception again = assertThrows(Exception.class, () -> process("{40000000-0000-4000-8000-000000000002}", file, "CNPS"));
		assertTrue(message(again), message(again).contains("Numer importu 1 nie jest spodziewanym numerem 2."));

		// Number 2 is the expected one here, so only the given CRC 0BADC0DE, which differs from
		// the content, makes the import fail, with exactly this message.
		File wrongCrc = transferFile("cnps-companies.xml", "CNPS", "00000000", "CNPS00000002", "0BADC0DE");
		assertEquals("Kod CRC niezgodny z kodem z nazwy pliku.",
				message(assertThrows(Exception.class, () -> process("{40000000-0000-4000-8000-000000000003}", wrongCrc, "CNPS"))));
	}

	/** Companies (a supplier, a store), a user and a promotion. */
	@Test
	public void import2CompaniesUsersAndPromotions() throws Exception {
		// Same resource, now with its true CRC; it is number 2, so it must follow
		// import1ProductsAndPrices.
		File file = transferFile("cnps-companies.xml", "CNPS", "00000000", "CNPS00000002", null);
		assertEquals(1, process("{40000000-0000-4000-8000-000000000011}", file, "CNPS"));
		// Ordered by GUID; the second company has no NIP, so its cell reads null.
		assertEquals("[[1, 201, 5260000001], [0, 3, null]]", rows("select bytypfirmy, inrfirmy, snip from firma"
				+ " where guid in ('{6A1F0C2E-5B7D-4E0A-9C31-000000040201}', '{6A1F0C2E-5B7D-4E0A-9C31-000000040202}') order by guid"));
		assertEquals("[[AKOWALSKA, Kowalska, 1]]", rows("select slogin, snazwisko, lgrupauzytkref from uzytk"
				+ " where guid = '{2C84E1A0-7F3B-4D6E-8A15-000000040301}'"));
		// The sale dates come back as day serial numbers; the count 1 is the promotion's single
		// benefit.
		assertEquals("[[Tydzień nabiału, 45689.0, 45695.0, 1]]", rows("select p.snazwa, p.dsaledatefrom, p.dsaledateto, count(k.lkorzyscref)"
				+ " from promocja p join promocjakorzysc k on k.lpromocjaref = p.lpromocjaref"
				+ " where p.sguid = '{7B2E1D3F-0000-4000-8000-000000040401}' group by p.snazwa, p.dsaledatefrom, p.dsaledateto"));
	}

	/** A list of three files of the headquarters: one already imported, the next in sequence and one out of sequence, answered in order. */
	@Test
	public void import3ListAnalysed() throws Exception {
		// The list names files 5, 3 and 2 in that order; after import1 and import2 number 3 is the
		// expected next.
		exec("insert into databasefile (sidentifier, sdescription, xml_content) values ('{40000000-0000-4000-8000-000000000021}', 'Lista',"
				+ " '<main_import_folders><main_import_folder><name>CNPS</name><import_folders><import_folder><name>00000000</name><import_files>"
				+ "<import_file>CNPS00000005.1A2B3C4D</import_file><import_file>CNPS00000003.1A2B3C4D</import_file>"
				+ "<import_file>CNPS00000002.1A2B3C4D</import_file></import_files></import_folder></import_folders></main_import_folder>"
				+ "</main_import_folders>')");
		// The list row is committed before the analysis starts.
		ConnectionHolder.getInstance().getConnection().commit();
		Importer.analyzeImportList("{40000000-0000-4000-8000-000000000021}", "pl_PL");
		StandIn.start();
		// Whitespace between tags is removed so that the expected answer can be matched as one
		// line.
		String answer = rows("select xml_content from databasefile where sidentifier = '{40000000-0000-4000-8000-000000000021}'")
				.replaceAll(">\\s+<", "><");
		// The answer is sorted by number: 2 is already imported (status -1, 3 expected), 3 is next
		// (status 1), and 5 gets status 0 with 4 expected, because the analysis counts 3 as going
		// in before it.
		assertTrue(answer, answer.contains("<import_group><name>CNPS</name><import_files>"
				+ "<import_file><index>1</index><name>CNPS00000002.1A2B3C4D</name><status>-1</status><reason>Niepoprawny numer importu. Numer importu: 2 Spodziewany import nr: 3</reason><sequential>1</sequential></import_file>"
				+ "<import_file><index>2</index><name>CNPS00000003.1A2B3C4D</name><status>1</status><reason></reason><sequential>1</sequential></import_file>"
				+ "<import_file><index>3</index><name>CNPS00000005.1A2B3C4D</name><status>0</status><reason>Niepoprawny numer importu. Numer importu: 5 Spodziewany import nr: 4</reason><sequential>1</sequential></import_file>"));
	}

	/** The same list written indented, with line breaks between the files: each file is read. */
	@Test
	public void import3ListAnalysedWhenIndented() throws Exception {
		// The same list with line breaks and indentation between the import_file elements.
		exec("insert into databasefile (sidentifier, sdescription, xml_content) values ('{40000000-0000-4000-8000-000000000022}', 'Lista',"
				+ " '<main_import_folders><main_import_folder><name>CNPS</name><import_folders><import_folder><name>00000000</name><import_files>\n"
				+ "  <import_file>CNPS00000003.1A2B3C4D</import_file>\n  <import_file>CNPS00000002.1A2B3C4D</import_file>\n"
				+ "</import_files></import_folder></import_folders></main_import_folder></main_import_folders>')");
		ConnectionHolder.getInstance().getConnection().commit();
		Importer.analyzeImportList("{40000000-0000-4000-8000-000000000022}", "pl_PL");
		StandIn.start();
		String answer = rows("select xml_content from databasefile where sidentifier = '{40000000-0000-4000-8000-000000000022}'")
				.replaceAll(">\\s+<", "><");
		// Both files are found, with the same statuses as in the list without whitespace.
		assertTrue(answer, answer.contains("<import_file><index>1</index><name>CNPS00000002.1A2B3C4D</name><status>-1</status>")
				&& answer.contains("<import_file><index>2</index><name>CNPS00000003.1A2B3C4D</name><status>1</status>"));
	}

	/** A sale condition of headquarters is written for its product. */
	@Test
	public void import4SaleCondition() throws Exception {
		// importFromHq adds only the header, so the body has to close the body and transfer
		// elements itself.
		assertEquals(1, importFromHq(
				"<entities type=\"warunki sprzedazy\"><warunek_sprzedazy><lwarsprzref>40501</lwarsprzref><sartindex>600001</sartindex>"
				+ "<dcenasprzed>3.79</dcenasprzed><npriority>1</npriority><dataod><year>2025</year><month>4</month><day>1</day></dataod>"
				+ "<datado><year>2025</year><month>4</month><day>30</day></datado></warunek_sprzedazy></entities></body></transfer>"));
		// The condition is written for product 600001 and keeps 40501 as its central ref.
		assertEquals("600001", rows("select t.sartindex from warsprz w join towar t on t.ltowarref = w.ltowarref where w.lwarsprzcentrref = 40501"));
	}

	/**
	 * Purchase conditions of one product (warunki zakupu): two suppliers' for the same days stand side by side; a supplier's condition
	 * containing its new one keeps its days before and after it.
	 */
	@Test
	public void purchaseConditionsOfTwoSuppliers() throws Exception {
		// The product is inserted and committed before the import so the conditions can refer to
		// index 104040.
		exec("insert into towar (ltowarref, sartindex, bytyp, byvat, njmsprz) values (104040, '104040', 4, 1, 1)");
		ConnectionHolder.getInstance().getConnection().commit();
		// The format takes the central ref, the supplier GUID suffix, the price, the first month
		// and the last month.
		String condition = "<warunek_zakupu><lwarzakcentrref>%d</lwarzakcentrref><sartindex>104040</sartindex>"
				+ "<odbiorcaguid>{6A1F0C2E-5B7D-4E0A-9C31-000000000001}</odbiorcaguid><dostawcaguid>{6A1F0C2E-5B7D-4E0A-9C31-0000000%s}</dostawcaguid>"
				+ "<dcenazak>%s</dcenazak><njmzam>1</njmzam><dsztukwopak>1</dsztukwopak><npriority>1</npriority><byblokada>0</byblokada>"
				+ "<dataod><year>2030</year><month>%d</month><day>1</day></dataod><datado><year>2030</year><month>%d</month><day>31</day></datado></warunek_zakupu>";
		// Condition 104041 (supplier 40102, 2.00) and 104042 (supplier 60000, 2.10) cover the same
		// days; 104043 (supplier 60000, 1.90) lies inside 104042. The expected rows split 104042
		// into 47484-47542, the new 47543-47573 and 47574-47848, while the other supplier's
		// condition stays whole; they are ordered by short name, then start.
		assertEquals(1, importFromHq("<entities type=\"warunki zakupu\">"
				+ String.format(condition, 104041, "40102", "2.00", 1, 12) + String.format(condition, 104042, "60000", "2.10", 1, 12)
				+ String.format(condition, 104043, "60000", "1.90", 3, 3) + "</entities></body></transfer>"));
		// 47484: 2030-01-01, 47543: 2030-03-01, 47573: 2030-03-31, 47848: 2030-12-31
		assertEquals("[[DOSTAWCA1, 2.1, 47484, 47542], [DOSTAWCA1, 1.9, 47543, 47573], [DOSTAWCA1, 2.1, 47574, 47848], [HURTOWNIA, 2.0, 47484, 47848]]",
				rows("select f.skrnazwa, w.dcenazak + 0, w.dataod, w.datado from warzak w join firma f on f.lfirmaref = w.lodfirmaref"
						+ " where w.ltowarref = 104040 order by 1, 3"));
	}

	/** A product from headquarters (hq_products) sent again the same day: its new purchase condition from the import time replaces the day's one. */
	@Test
	public void productFromHeadquartersAgainTheSameDay() throws Exception {
		// The format takes the condition id and the purchase price; the PLU code is the same in
		// both files.
		String product = "<hqproduct><activitystatus>1</activitystatus><primaryplucode>5900028000019</primaryplucode><productname>Sok</productname>"
				+ "<vatrate>1</vatrate><salemeasureunit>1</salemeasureunit><labelmeasureunit>1</labelmeasureunit><labelmeasureunitfactor>1</labelmeasureunitfactor>"
				+ "<purchasecondition><conditionid>%d</conditionid><supplierguid>{6A1F0C2E-5B7D-4E0A-9C31-000000040102}</supplierguid><purchaseprice>%s</purchaseprice>"
				+ "<purchasemeasureunit>1</purchasemeasureunit><purchasemeasureunitcapacity>1</purchasemeasureunitcapacity><offer>0</offer></purchasecondition>"
				+ "<plucodes><plucode>5900028000019</plucode></plucodes></hqproduct>";
		for (String price : new String[] { "2.20", "2.30" }) {
			// Asked again on every pass, so the second file gets the number after the first, and
			// its condition id 104030 + number differs from the first one's.
			int number = ImportFiles.nextNumber("CNPS", 1);
			assertEquals(1, ImportFiles.importFile("CNPS", "00000000", String.format("%08d", number), ImportFiles.header("CNPS", "1.0",
					"{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}", "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", number) + "<entities type=\"hq_products\">"
					+ String.format(product, 104030 + number, price) + "</entities></body></transfer>"));
		}
		// rows() returns a bare value only for one row with one column, so a leftover 2.2
		// condition would turn the result into list text and fail.
		assertEquals("2.3", rows("select w.dcenazak + 0 from warzak w join plu p on p.ltowarref = w.ltowarref where p.splu = '5900028000019'"));
	}

	/** An airport and a flight sent again with a shorter text: the text is the new one. */
	@Test
	public void import5AirportAndFlightSentAgain() throws Exception {
		for (String text : new String[] { "Terminal Chopina w Warszawie; terminal A", "Terminal B" }) {
			// getBytes() uses the platform's default charset before Base64; the airport and the
			// flight get the same text.
			String data = "<additionaldata>" + java.util.Base64.getEncoder().encodeToString(text.getBytes()) + "</additionaldata><activitystatus>1</activitystatus>";
			assertEquals(1, importFromHq(
					"<entities type=\"airports\"><airport><airportcode>WAW</airportcode><countryisocode>PL</countryisocode>" + data + "</airport></entities>"
					+ "<entities type=\"flights\"><flight><flightnumber>LO3901</flightnumber><destinationairport>WAW</destinationairport>" + data
					+ "</flight></entities></body></transfer>"));
		}
		// The second, shorter text replaces the first completely in both tables.
		assertEquals("[[Terminal B, Terminal B]]", rows("select a.additionaldata, f.additionaldata from airports a, flights f"
				+ " where a.airportcode = 'WAW' and f.flightnumber = 'LO3901'"));
	}

	/** A rejected proposition onto a new index, its product with a sale price and no delivery or invoice: the price stays the only one. */
	@Test
	public void import6PropositionOfAProductWithoutDocuments() throws Exception {
		// The product and its sale price are inserted directly, with no delivery or invoice
		// documents for it.
		exec("insert into towar (ltowarref, sartindex, bytyp, byvat, njmsprz) values (104020, '104020', 4, 1, 1)");
		exec("insert into warsprz (lwarsprzref, ltowarref, dcenasprzed, dataod, datado) values (104020, 104020, 6.49, 45000, 2958465)");
		ConnectionHolder.getInstance().getConnection().commit();
		// The proposition moves product 104020 to index 104021; the check expects the new index
		// with the price 6.49 unchanged.
		assertEquals(1, importFromHq(
				"<entities type=\"productpropositions\"><productproposition><proposedproductindex>104020</proposedproductindex>"
				+ "<propositionstatus>2</propositionstatus><productindex>104021</productindex></productproposition></entities></body></transfer>"));
		assertEquals("[[104021, 6.49]]", rows("select t.sartindex, w.dcenasprzed from towar t join warsprz w on w.ltowarref = t.ltowarref"
				+ " where t.ltowarref = 104020"));
	}

	/** A document of headquarters for a recipient the store does not know: written for its issuer. */
	@Test
	public void import7DocumentForAnUnknownRecipient() throws Exception {
		// The recipient GUID matches no company of the store.
		assertEquals(1, importFromHq(
				"<entities type=\"dokumenty\"><dokument><naglowek><dokumentid>40901</dokumentid><typ>8</typ><podtyp>1</podtyp><numer>WZ/2025/40901</numer>"
				+ "<data><year>2025</year><month>3</month><day>10</day></data><wystawca><guid>{6A1F0C2E-5B7D-4E0A-9C31-000000040102}</guid></wystawca>"
				+ "<odbiorca><guid>{6A1F0C2E-5B7D-4E0A-9C31-000000049999}</guid></odbiorca><dok_brutto>0</dok_brutto></naglowek></dokument></entities></body></transfer>"));
		// The document is expected under lfirmaref 40102, the issuer's.
		assertEquals("40102", rows("select lfirmaref from dok where snumerrefer = 'WZ/2025/40901'"));
	}

	/** A user and after it a group of users in one file: the group belongs to no group. */
	@Test
	public void import8UserAndThenGroup() throws Exception {
		// %1$d is used twice, so user n gets GUID suffix n and bytyp n; the second argument is a
		// group element or empty, the third the name.
		String user = "<uzytkownik><guid>{2C84E1A0-7F3B-4D6E-8A15-00000004090%d}</guid>%s<simie>%s</simie><bytyp>%1$d</bytyp><nstanowisko>1</nstanowisko>"
				+ "<nstatusaktywnosci>1</nstatusaktywnosci><bzewnetrzny>0</bzewnetrzny></uzytkownik>";
		assertEquals(1, importFromHq("<entities type=\"uzytkownicy\">"
				+ String.format(user, 0, "<grupaguid>{2C84E1A0-7F3B-4D6E-8A15-0000000000A1}</grupaguid>", "Jan") + String.format(user, 1, "", "Kasjerzy")
				+ "</entities></body></transfer>"));
		// The LIKE pattern's underscore matches one character, so both GUIDs are found; the second
		// entry, the group, must have no group ref.
		assertEquals("[[Jan, 1], [Kasjerzy, null]]", rows("select simie, lgrupauzytkref from uzytk where guid like '{2C84E1A0-7F3B-4D6E-8A15-00000004090_}'"
				+ " order by guid"));
	}

	/** One product with two PLU codes as the desktop program writes it (ExternalProductFacade); again under a new name. */
	@Test
	public void productFromTheDesktopProgram() throws Exception {
		// importProduct returns the product's id; both PLU codes have status 1 and are sorted by
		// code.
		long id = importProduct("Mleko 2%", "104001", "5901234123457", "5900000000015");
		assertEquals("[[Mleko 2%, 0101, 5900000000015, 1], [Mleko 2%, 0101, 5901234123457, 1]]", rows("select t.snazwa, t.sgrindex, p.splu,"
				+ " p.bystatus from towar t join plu p on p.ltowarref = t.ltowarref where t.ltowarref = " + id + " order by p.splu"));
		// The same index with a new name gives back the same id and renames the product.
		assertEquals(id, importProduct("Mleko UHT 2%", "104001", "5901234123457", "5900000000015"));
		assertEquals("Mleko UHT 2%", rows("select snazwa from towar where ltowarref = " + id));
	}

	/** A PLU code with a wrong check digit is dropped, the product imported with the others. */
	@Test
	public void productWithAWrongPluFromTheDesktopProgram() throws Exception {
		// Two codes are sent and the test expects only 5900000000022 to remain.
		long id = importProduct("Kefir", "104002", "5900000000023", "5900000000022");
		assertEquals("5900000000022", rows("select splu from plu where ltowarref = " + id));
	}

	/** An accepted proposition's purchase condition (DocumentDao): the supplier's latest purchase, though a correction came after it. */
	@Test
	public void latestPurchaseOfASupplierBeforeItsCorrection() throws Exception {
		exec("insert into towar (ltowarref, sartindex, bytyp, byvat, njmsprz) values (104010, '104010', 4, 1, 1)");
		// Two documents of company 65000 (type 8/1 and 22/8), each with one line of product
		// 104010, at 2.5 and 2.4.
		exec("insert into dok (ldokref, ntyp, npodtyp, lfirmaref) values (104010, 8, 1, 65000), (104011, 22, 8, 65000)");
		exec("insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, njmsprz, dcenazak) values (104010, 104010, 104010, 1, 1, 2.5), (104011, 104011, 104010, 1, 1, 2.4)");
		try (DocumentDao dao = new DocumentDao(new Session())) {
			// Asked for types 8 and 1, the DAO should return just one purchase, the 2.5 one.
			Set<ProductPurchaseData> purchases = dao.getProductPurchaseDataForProduct(104010L, Set.of(8, 1));
			assertEquals(1, purchases.size());
			assertEquals(2.5, purchases.iterator().next().getNetPurchasePrice(), 0);
		} finally {
			// The shared connection is closed even when an assertion fails.
			ConnectionHolder.getInstance().close();
		}
	}

	/** Imports a CNPS file of headquarters to the store, of the next number, with the given body: the import's result. */
	private static int importFromHq(String body) throws Exception {
		// Company 1's next CNPS number, in folder 00000000; the sender and destination GUIDs are
		// fixed.
		int number = ImportFiles.nextNumber("CNPS", 1);
		return ImportFiles.importFile("CNPS", "00000000", String.format("%08d", number), ImportFiles.header("CNPS", "1.0",
				"{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}", "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", number) + body);
	}

	/**
	 * Builds one PLU per code with the same other arguments, then imports the product;
	 * StandIn.start() runs even when the import throws.
	 */
	private static long importProduct(String name, String index, String... codes) throws Exception {
		try {
			Plu[] plu = new Plu[codes.length];
			for (int i = 0; i < codes.length; i++)
				plu[i] = ExternalProductFacade.createPlu(codes[i], 1, 2, false);
			return ExternalProductFacade.importProduct(name, index, "MLEKO", 4, 2, 1, null, "0101", null, null, false, 1, 1.0, null, null, null,
					null, null, null, null, plu, null, null, null, null, true, null, null, null, null);
		} finally {
			StandIn.start();
		}
	}

	/** The file of the resource under main folder\folder, named prefix.CRC32 (or the CRC given). */
	public File transferFile(String resource, String mainFolder, String importFolder, String prefix, String crc) throws Exception {
		// The resource is copied to tmp first because its CRC32 must be known before the file gets
		// its name.
		File dir = new File(folder.getRoot(), mainFolder + "/" + importFolder);
		dir.mkdirs();
		File file = new File(dir, "tmp");
		Files.copy(getClass().getResourceAsStream("/imports/" + resource), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		CRC32 crc32 = new CRC32();
		crc32.update(Files.readAllBytes(file.toPath()));
		// %08X gives eight upper-case hex digits, for example 0x1A2B becomes 00001A2B; a given crc
		// string is used as it is.
		File named = new File(dir, prefix + "." + (crc != null ? crc : String.format("%08X", crc32.getValue())));
		Files.move(file.toPath(), named.toPath());
		return named;
	}

	/** Importer.processImportFile as the desktop program calls it: the file's description is MAINFOLDER\FOLDER\NAME. */
	public static int process(String fileId, File file, String mainFolder) throws Exception {
		try {
			// Service user 2, locale pl_PL and the description MAINFOLDER\FOLDER\NAME with
			// backslashes.
			return Importer.processImportFile(fileId, 2, DateTime.getCurrentTDateTime(), "pl_PL", file.getPath(),
					mainFolder + "\\" + file.getParentFile().getName() + "\\" + file.getName());
		} finally {
			StandIn.start();
		}
	}

	static String message(Exception e) {
		// Decodes the program's encoded message before tests compare it.
		return ExceptionMessageEncoder.decode(e.getMessage());
	}

	static void exec(String sql) throws Exception {
		// Not committed here; callers commit when the import needs the rows.
		try (PreparedStatement s = ConnectionHolder.getInstance().getConnection().prepareStatement(sql)) {
			s.executeUpdate();
		}
	}

	public static String rows(String sql) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		try (PreparedStatement s = ConnectionHolder.getInstance().getConnection().prepareStatement(sql); ResultSet rs = s.executeQuery()) {
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				// JDBC columns are counted from 1.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(row);
			}
		}
		// One cell is returned bare, for example "600001"; otherwise the list text such as "[[a,
		// b], [c, null]]", or "[]" for no rows.
		return rows.size() == 1 && rows.get(0).size() == 1 ? rows.get(0).get(0) : rows.toString();
	}
}
