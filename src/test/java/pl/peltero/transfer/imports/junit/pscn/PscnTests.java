/*
 * Imports PSCN transfers sent from store 001 to the headquarters and checks the rows they leave.
 * Each test builds an XML body from strings and hands it to importPscn, which takes the next PSCN
 * number for company 2, adds the header and closing tags, and returns importFile's status; 1 is
 * expected for an accepted file. Some tests first insert and commit rows that the import must
 * find, using the connection from ConnectionHolder. The commission test, technicalProduct() and
 * product() call StandIn.start() again before they use it, since a facade call may have closed it.
 * Dates in the tables are day numbers, noted beside the queries.
 */
package pl.peltero.transfer.imports.junit.pscn;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pl.peltero.transfer.imports.junit.ImportFiles.header;
import static pl.peltero.transfer.imports.junit.ImportFiles.importFile;
import static pl.peltero.transfer.imports.junit.ImportFiles.nextNumber;
import static pl.peltero.transfer.imports.junit.ImportFiles.query;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.writers.PSCN.techproduct.TechnicalProductFacade;

/**
 * PSCN files of the store 001 (company 2) imported at the headquarters stand-in: stocks into the
 * store's own table STN001 (made by firma_pkg) and the chain's STNSIEC, receipts into PARAGNAG,
 * PARAGPOZ and PARAGPLAT.
 */
@RunWith(JUnit4.class)
public class PscnTests {
	/**
	 * STORE is the sender in every header, and HQ is the destination of every accepted file; a
	 * different guid is refused in refusesFileForAnotherThanHeadquarters.
	 */
	static final String STORE = "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", HQ = "{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}";

	@BeforeClass
	public static void connect() throws Exception {
		StandIn.start();
	}

	/**
	 * The number is zero-padded to eight digits for the file name (7 becomes "00000007") and is
	 * passed as is to header(). The body must hold whole entities elements, because only the
	 * closing body and transfer tags are added.
	 */
	static int importPscn(String version, String destination, String body) throws Exception {
		int number = nextNumber("PSCN", 2);
		return importFile("PSCN", "00000001", String.format("%08d", number), header("PSCN", version, STORE, destination, number) + body + "</body></transfer>");
	}

	@Test
	public void importsStocksAndReceipt() throws Exception {
		String date = "<date><year>2025</year><month>3</month><day>10</day></date>";
		// The receipt header reuses the same date under <data> tags through replace(), and the
		// second stock is negative.
		int status = importPscn("1.3", HQ, "<entities type=\"stany\">"
				+ "<stan>" + date + "<sartindex>500001</sartindex><sgrindex>0101</sgrindex><byvat>1</byvat><dstan>12</dstan><dwartzak>24.5</dwartzak>"
				+ "<dcenadet>3.49</dcenadet><dnadwyzka>0</dnadwyzka><dniedobor>0</dniedobor><fullexport>0</fullexport></stan>"
				+ "<stan>" + date + "<sartindex>500002</sartindex><sgrindex>0102</sgrindex><byvat>2</byvat><dstan>-2</dstan><dwartzak>-5</dwartzak>"
				+ "<dcenadet>7.99</dcenadet><dnadwyzka>0</dnadwyzka><dniedobor>0</dniedobor><fullexport>0</fullexport></stan></entities>"
				+ "<entities type=\"paragony\"><paragon><naglowek><lparagref>7001</lparagref>" + date.replace("date", "data")
				+ "<ngodzina>12</ngodzina><nkasnr>1</nkasnr><ntransnr>15</ntransnr><snumer>P/001/7001</snumer><dwartsprzed>6.98</dwartsprzed>"
				+ "<dwartrabat>0</dwartrabat><bystatus>1</bystatus><ue>0</ue></naglowek><pozycje><pozycja><nlp>1</nlp><sartindex>500001</sartindex>"
				+ "<byvat>1</byvat><dilosc>2</dilosc><dcenasprz>3.49</dcenasprz><dwartosc>6.98</dwartosc><drabat>0</drabat><njm>1</njm><bysaletype>0</bysaletype>"
				+ "</pozycja></pozycje><platnosci><platnosc><dkwota>10</dkwota><dwartpln>10</dwartpln><platnoscguid>{5D0C7A21-0000-4000-8000-000000050010}"
				+ "</platnoscguid><dnadwyzka>3.02</dnadwyzka></platnosc></platnosci></paragon></entities>");
		assertEquals(1, status);
		// 45726: 2025-03-10; an oversold stock is kept as oversale
		ResultSet stn = query("select ltowarref, dstan, dnadsprzedaz, dwartdet, dwartdetnadsprzedaz from stn001 where data = 45726 order by 1");
		assertTrue(stn.next());
		assertEquals(50001, stn.getLong(1));
		assertEquals(12, stn.getDouble(2), 0.001);
		// 12 pieces at a retail price of 3.49 give a dwartdet of 41.88.
		assertEquals(41.88, stn.getDouble(4), 0.001);
		assertTrue(stn.next());
		// The stock of -2 for 500002 is stored as 0 with an oversale of 2, and its retail value of
		// 2 × 7.99 = 15.98 goes to dwartdetnadsprzedaz.
		assertEquals(0, stn.getDouble(2), 0.001);
		assertEquals(2, stn.getDouble(3), 0.001);
		assertEquals(15.98, stn.getDouble(5), 0.001);
		ResultSet chain = query("select dstan from stnsiec where ltowarref = 50002 and data = 45726");
		assertTrue(chain.next());
		// The chain table keeps the negative stock as it came.
		assertEquals(-2, chain.getDouble(1), 0.001);
		// lpsref 2 is the sending store's company, and the payment guid must resolve to
		// lplatnoscref 50010.
		ResultSet receipt = query("select n.snumer, p.ltowarref, p.dilosc, pl.lplatnoscref from paragnag n, paragpoz p, paragplat pl"
				+ " where n.lparagref = 7001 and n.lpsref = 2 and p.lparagref = n.lparagref and pl.lparagref = n.lparagref");
		assertTrue(receipt.next());
		assertEquals("P/001/7001", receipt.getString(1));
		assertEquals(50001, receipt.getLong(2));
		assertEquals(2, receipt.getDouble(3), 0.001);
		assertEquals(50010, receipt.getLong(4));
	}

	@Test
	public void importsTurnoverIntoStoreAndChainTables() throws Exception {
		String sale = "<obrot><date><year>2025</year><month>3</month><day>11</day></date><sartindex>500001</sartindex><byvat>1</byvat><ue>0</ue>"
				+ "<dostawcaguid>{6A1F0C2E-5B7D-4E0A-9C31-000000050030}</dostawcaguid><dilosc>%s</dilosc><dwartsprzzak>%s</dwartsprzzak>"
				+ "<dwartsprzbrut>%s</dwartsprzbrut><dwartsprzvat>0.5</dwartsprzvat><dwartzakvat>0.4</dwartzakvat><dwartrabat>0</dwartrabat></obrot>";
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"obroty\">" + String.format(sale, 3, 6, 10.47) + String.format(sale, 1, 2, 3.49)
				+ "</entities>"));
		// 45727: 2025-03-11; the two sales of the product and supplier are summed
		ResultSet store = query("select dilosc, dwartsprzbrut, ldostawcaref from obr001 where data = 45727 and ltowarref = 50001");
		assertTrue(store.next());
		// 3 + 1 pieces give 4, and a gross of 10.47 + 3.49 gives 13.96; the supplier guid resolves
		// to 50030.
		assertEquals(4, store.getDouble(1), 0.001);
		assertEquals(13.96, store.getDouble(2), 0.001);
		assertEquals(50030, store.getLong(3));
		ResultSet chain = query("select dilosc from obrsiec where data = 45727 and ltowarref = 50001");
		assertTrue(chain.next());
		assertEquals(4, chain.getDouble(1), 0.001);
	}

	/** A store's stock sum of a group the headquarters' stocks lack is booked on the group's technical product, made that day. */
	@Test
	public void stockSumOfAGroupBookedOnItsTechnicalProduct() throws Exception {
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"sumy stanow\"><stansum><stan><date><year>2025</year><month>3</month><day>10</day></date>"
				+ "<sgrindex>70</sgrindex><byvat>3</byvat><dstan>7</dstan><dwartzak>14</dwartzak><dwartdet>21</dwartdet></stan></stansum></entities>"));
		// The booked row is found by group 70, VAT code 3 and bytyp 3, the type a made technical
		// product carries, as product()'s expected "0101 2 6 3" also shows. The sent amounts 7, 14
		// and 21 arrive unchanged.
		ResultSet stn = query("select s.dstan, s.dwartzak, s.dwartdet from stn001 s, towar t where t.ltowarref = s.ltowarref and s.data = 45726"
				+ " and t.sgrindex = '70' and t.byvat = 3 and t.bytyp = 3");
		assertTrue(stn.next());
		assertEquals(7, stn.getDouble(1), 0.001);
		assertEquals(14, stn.getDouble(2), 0.001);
		assertEquals(21, stn.getDouble(3), 0.001);
	}

	/** A turnover correction of a sale reaches its rows in the store's and the chain's turnover. */
	@Test
	public void turnoverCorrectionOfASale() throws Exception {
		String key = "<date><year>2025</year><month>3</month><day>13</day></date><sartindex>500001</sartindex><byvat>1</byvat><ue>0</ue>"
				+ "<dostawcaguid>{6A1F0C2E-5B7D-4E0A-9C31-000000050030}</dostawcaguid>";
		// The sale itself goes in first, with a dwartsprzzak of 14.07 and a dwartzakvat of 3.24,
		// so the correction has rows to reach in all three tables.
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"obroty\"><obrot>" + key + "<dilosc>3</dilosc><dwartsprzzak>14.07</dwartsprzzak>"
				+ "<dwartsprzbrut>21</dwartsprzbrut><dwartsprzvat>3.93</dwartsprzvat><dwartzakvat>3.24</dwartzakvat><dwartrabat>0</dwartrabat></obrot></entities>"));
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"Korekty obrotu\"><korekta_obrotu>" + key
				+ "<wartsprzzak>0.35</wartsprzzak><wartsprzzakbrutto>0.43</wartsprzzakbrutto></korekta_obrotu></entities>"));
		// 45729: 2025-03-13
		for (String table : new String[] { "obr001", "obrsiec", "obrdetsiec" }) {
			ResultSet sale = query("select dpoprwartsprzzak, dpoprwartzakvat from " + table + " where data = 45729 and ltowarref = 50001");
			assertTrue(table, sale.next());
			// 14.07 + 0.35 = 14.42, and the purchase VAT grows by 0.43 − 0.35 = 0.08, so 3.24
			// becomes 3.32; the table name in each assertion shows which table differs.
			assertEquals(table, 14.42, sale.getDouble(1), 0.001);
			assertEquals(table, 3.32, sale.getDouble(2), 0.001);
		}
	}

	/** A store's SAP material movement of a day (with its time) sent again replaces the first. */
	@Test
	public void sapMaterialMovementSentAgainReplaces() throws Exception {
		String movement = "<entities type=\"sap material movements\"><materialmovement><documentid>%s</documentid><movementdate><year>2025</year>"
				+ "<month>3</month><day>15</day><time>18:30:00</time></movementdate><products/></materialmovement></entities>";
		// Both movements share the same date and time and differ only in documentid, so only 50602
		// must remain for store 2 that day.
		assertEquals(1, importPscn("1.3", HQ, String.format(movement, 50601)));
		assertEquals(1, importPscn("1.3", HQ, String.format(movement, 50602)));
		// 45731: 2025-03-15
		ResultSet movements = query("select documentid from sapmaterialmovement where storeid = 2 and movementdate >= 45731 and movementdate < 45732");
		assertTrue(movements.next());
		assertEquals(50602, movements.getLong(1));
		assertTrue(!movements.next());
	}

	@Test
	public void importsDictionaryValuesOnce() throws Exception {
		String value = "<dictionaryvalue><valuetype>Numer karty klienta</valuetype><value>{5D0C7A21-0000-4000-8000-000000050201}</value></dictionaryvalue>";
		// The same value appears twice in one dictionary; a single type row with that guid must
		// result, named after valuetype.
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"dictionaries\"><dictionary><guid>{5D0C7A21-0000-4000-8000-000000050200}</guid>"
				+ "<dictionaryvalues>" + value + value + "</dictionaryvalues></dictionary></entities>"));
		ResultSet types = query("select guid, name from receipt_position_info_type where guid = '{5D0C7A21-0000-4000-8000-000000050201}'");
		assertTrue(types.next());
		assertEquals("Numer karty klienta", types.getString(2));
		assertTrue(!types.next());
	}

	/** A group's commission (its guid, no product index) sent again for the same day overwrites the first. */
	@Test
	public void commissionOfAGroupSentAgainOverwrites() throws Exception {
		// The connection is restarted before use, since a facade call in another test may have
		// closed it.
		StandIn.start();
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement()) {
			// The group that the commission guid refers to is committed first so the import can
			// find it.
			s.executeUpdate("insert into commissiongroup (id, guid, commissionnumber, name) values (50300, '{5D0C7A21-0000-4000-8000-000000050300}', 1, 'Prowizja')");
			ConnectionHolder.getInstance().getConnection().commit();
		}
		String commission = "<entities type=\"commission values\"><commission_value><guid>{5D0C7A21-0000-4000-8000-000000050300}</guid><date><year>2025</year>"
				+ "<month>3</month><day>12</day></date><commissionvalue>%s</commissionvalue><salevalue>100</salevalue></commission_value></entities>";
		assertEquals(1, importPscn("1.3", HQ, String.format(commission, 5)));
		// The same group guid and day arrive first with 5 and then with 7, and a single row with 7
		// must remain.
		assertEquals(1, importPscn("1.3", HQ, String.format(commission, 7)));
		ResultSet values = query("select commissionvalue from commissionvalue where commissiongroupid = 50300");
		assertTrue(values.next());
		assertEquals(7, values.getDouble(1), 0.001);
		assertTrue(!values.next());
	}

	/** The store's status of this headquarters' export 40 to it: written for that export. */
	@Test
	public void importsStatusOfOwnExport() throws Exception {
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement()) {
			// This is export 50400, number 40, to company 2; the status file's transfer_number 40
			// leads to it.
			s.executeUpdate("insert into export (lexportref, inrexportu, ldofirmaref, dczasexportu) values (50400, 40, 2, 45726)");
			ConnectionHolder.getInstance().getConnection().commit();
		}
		String time = "<year>2025</year><month>3</month><day>10</day><time>21:00:00</time>";
		// The execution status of 1 and records_imported of 12 are expected back as nstatus and
		// nrecordsimported.
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"importy\"><import><header><source><guid>" + HQ + "</guid></source><destination><guid>"
				+ STORE + "</guid></destination><transfer_number>40</transfer_number><protocol_version>1</protocol_version></header><client><version>7.1"
				+ "</version><protocol_version>1</protocol_version><db_version>7.1</db_version></client><execution><status>1</status><description>OK"
				+ "</description><records_imported>12</records_imported><begin>" + time + "</begin><end>" + time + "</end></execution></import></entities>"));
		ResultSet status = query("select nstatus, nrecordsimported from importstatus where lexportref = 50400");
		assertTrue(status.next());
		assertEquals(1, status.getInt(1));
		assertEquals(12, status.getInt(2));
	}

	/** A status whose second log entry has no message: that entry is written without the first one's message. */
	@Test
	public void importsStatusLogEntriesEachWithItsOwnMessage() throws Exception {
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement()) {
			s.executeUpdate("insert into export (lexportref, inrexportu, ldofirmaref, dczasexportu) values (50401, 41, 2, 45726)");
			ConnectionHolder.getInstance().getConnection().commit();
		}
		// There is no client section here, and the second log entry carries only a type.
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"importy\"><import><header><source><guid>" + HQ + "</guid></source><destination><guid>"
				+ STORE + "</guid></destination><transfer_number>41</transfer_number><protocol_version>1</protocol_version></header><execution><status>2</status>"
				+ "<log><entry><type>E</type><message>Brak towaru</message></entry><entry><type>I</type></entry></log></execution></import></entities>"));
		// Entries are linked through textlog.atrybut = importstatus.sidentifier and read in
		// inrpozycji order, so the null on the second row belongs to the entry without a message.
		ResultSet log = query("select p.stext from importstatus i, textlog l, textlogpoz p where i.lexportref = 50401 and l.atrybut = i.sidentifier"
				+ " and p.ltextlogref = l.ltextlogref order by p.inrpozycji");
		assertTrue(log.next());
		assertEquals("Brak towaru", log.getString(1));
		assertTrue(log.next());
		assertEquals(null, log.getString(1));
	}

	/** A document contractor with an ID card: its date of issue is written (45426: 2024-05-14). */
	@Test
	public void importsDocumentContractorsIdCardDate() throws Exception {
		// The date of issue is sent as year, month and day parts and is read back as a day number.
		assertEquals(1, importPscn("1.3", HQ, "<entities type=\"document_contractors\"><documentContractor><document_contractor_id>50500"
				+ "</document_contractor_id><name>Jan Kowalski</name><identifier>50500</identifier><id_card_number>ABC123456</id_card_number>"
				+ "<id_card_of_issue><year>2024</year><month>5</month><day>14</day></id_card_of_issue></documentContractor></entities>"));
		ResultSet contractor = query("select idcardnumber, idcarddateofissue from documentcontractor where documentcontractorid = 50500 and psref = 2");
		assertTrue(contractor.next());
		assertEquals("ABC123456", contractor.getString(1));
		assertEquals(45426, contractor.getDouble(2), 0.001);
	}

	@Test
	public void refusesFileWithoutVersion13() throws Exception {
		try {
			// With a null version, the import reports type PSCN/1.0 and fails; the loop below
			// walks getCause() to the innermost exception, whose message is compared.
			importPscn(null, HQ, "<entities type=\"stany\"/>");
			fail();
		} catch (Exception e) {
			Throwable cause = e;
			while (cause.getCause() != null)
				cause = cause.getCause();
			assertEquals("Brak obsługi dla importu typu PSCN/1.0.", cause.getMessage());
		}
	}

	@Test
	public void refusesFileForAnotherThanHeadquarters() throws Exception {
		try {
			importPscn("1.3", "{6A1F0C2E-5B7D-4E0A-9C31-000000050030}", "<entities type=\"stany\"/>");
			fail();
		} catch (Exception e) {
			// The actual message serves as the assertion's message, so a mismatch shows it; only
			// its end is fixed.
			assertTrue(e.getMessage(), e.getMessage().endsWith("Nieprawidłowy typ odbiorcy importu."));
		}
	}

	/** The technical product of a group and VAT rate, as the desktop program gets it; the facade closes the connection after each call. */
	private static long technicalProduct(String grindex, int vatCode) throws Exception {
		StandIn.start();
		return TechnicalProductFacade.getTechnicalProductRef(grindex, vatCode, 2, 45800);
	}

	private static String product(long id) throws Exception {
		StandIn.start();
		// This pairs the product with its group's row (same sgrindex, bycode below 6) and returns
		// group, VAT code, bycode, bytyp and group name, separated by spaces.
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement();
				ResultSet rs = s.executeQuery("select t.sgrindex, t.byvat, t.bycode, t.bytyp, g.snazwa from towar t, towar g"
						+ " where g.sgrindex = t.sgrindex and g.bycode < 6 and t.ltowarref = " + id)) {
			rs.next();
			return rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getString(5);
		}
	}

	@Test
	public void technicalProductOfTheGroupIsMadeOnce() throws Exception {
		// the seed's sector 0101 is where technical products are made (setup: level 2)
		long id = technicalProduct("01010203", 2);
		// A full index under 0101 and the sector itself must yield one and the same technical
		// product, with VAT 2, bycode 6 and bytyp 3.
		assertEquals(id, technicalProduct("0101", 2));
		assertEquals("0101 2 6 3 NABIAŁ", product(id));
	}

	@Test
	public void withoutItsGroupInTheTechnicalGroup() throws Exception {
		// Field 4 of product()'s space-separated string is the group name, so the split holds only
		// while the earlier fields contain no spaces; for 0909 that name is GRUPA_TECHNICZNA.
		assertEquals("GRUPA_TECHNICZNA", product(technicalProduct("0909", 1)).split(" ")[4]);
	}
}
