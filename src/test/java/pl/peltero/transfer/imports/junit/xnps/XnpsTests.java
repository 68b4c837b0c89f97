package pl.peltero.transfer.imports.junit.xnps;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.Year;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.imports.junit.ImportFiles;
import pl.peltero.transfer.imports.junit.cnps.CnpsTests;

/** XNPS files from outside systems at a store, as the desktop program calls them. */
@RunWith(JUnit4.class)
public class XnpsTests {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void connect() throws Exception {
		StandIn.start();
	}

	/**
	 * A supplier's delivery (its product and the document) becomes the store's PZ, committed as the setup says (type 8): numbered,
	 * stock raised, the import's id kept in its DokInfo (CommitInvokerIdentifier). The same file again answers "already imported" and
	 * adds nothing.
	 */
	@Test
	public void importsSupplierDelivery() throws Exception {
		CnpsTests files = new CnpsTests();
		files.folder = folder;
		File file = files.transferFile("xnps-delivery.xml", "XNPS", "00000000", "XNPS_7c1e5d2a-0000-4000-8000-000000040501", null);
		assertEquals(1, CnpsTests.process("{7C1E5D2A-0000-4000-8000-000000040501}", file, "XNPS"));
		String delivery = "select d.ntyp, d.npodtyp, d.nstatusksieg, d.snumer, d.snumerrefer, p.dilosc, p.dcenazak, s.dstan from dok d"
				+ " join dokpoz p on p.ldokref = d.ldokref join firma f on f.lfirmaref = d.lfirmaref join towar t on t.ltowarref = p.ltowarref"
				+ " join stn s on s.ltowarref = t.ltowarref where f.guid = '{6A1F0C2E-5B7D-4E0A-9C31-000000040102}' and t.sartindex = '200001'";
		String row = CnpsTests.rows(delivery);
		assertTrue(row, row.matches("\\[\\[8, 1, 2, PZ/001/\\d{5}/" + Year.now() + ", WZ/2025/00017, 12, 2.5, 12\\]\\]"));
		assertEquals("{7C1E5D2A-0000-4000-8000-000000040501}", CnpsTests.rows("select i.value from dok d join dokinfo i on i.ldokref = d.ldokref"
				+ " join dokinfotype t on t.ldokinfotyperef = i.ldokinfotyperef where d.snumerrefer = 'WZ/2025/00017' and t.guid = '"
				+ DocumentInfoTypes.CommitInvokerIdentifier.getType() + "'"));

		assertEquals(4, CnpsTests.process("{7C1E5D2A-0000-4000-8000-000000040501}", file, "XNPS"));
		assertEquals(row, CnpsTests.rows(delivery));
	}

	/**
	 * A delivery for store 001 as the headquarters' web service writes it (createDocument of chain ruch, XnpsDocumentWriter: gzip,
	 * windows-1250, XNPS_<store on 8 digits><number padded to 24>.<CRC32>; the file kept from a run on the headquarters' seed),
	 * put in the store's folder XNPS\00000000: the store's PZ from supplier DOSTAWCA1, committed, stock raised.
	 */
	@Test
	public void importsWebServiceDocument() throws Exception {
		CnpsTests files = new CnpsTests();
		files.folder = folder;
		String name = "XNPS_000000010000000000000000PZ_65001", crc = "5cd9d51a";
		assertEquals(1, CnpsTests.process("{65000000-0000-4000-8000-000000065001}", files.transferFile(name + "." + crc, "XNPS", "00000000", name, crc), "XNPS"));
		String row = CnpsTests.rows("select d.nstatusksieg, d.snumer, f.skrnazwa, t.sartindex, p.dilosc, s.dstan from dok d join dokpoz p on p.ldokref = d.ldokref"
				+ " join firma f on f.lfirmaref = d.lfirmaref join towar t on t.ltowarref = p.ltowarref join stn s on s.ltowarref = t.ltowarref"
				+ " where d.ntyp = 8 and d.npodtyp = 1 and d.snumerrefer = 'PZ/65001' order by p.nlp");
		assertTrue(row, row.matches("\\[\\[2, (PZ/001/\\d{5}/" + Year.now() + "), DOSTAWCA1, 600001, 5, 5\\], \\[2, \\1, DOSTAWCA1, 600002, 3, 3\\]\\]"));
	}

	/**
	 * An aviso of the store's order 1_ZAM00001/23/45 (sent as 000012345678): the header and the position carry the store's order
	 * number, by which PZModifier pairs the delivery with its aviso.
	 */
	@Test
	public void avisoTakesTheStoresOrderNumber() throws Exception {
		ConnectionHolder.getInstance().getConnection().createStatement().execute("insert into zamow (lzamowref, nstatusrozl, snumer, lfirmaref) values (70301, 2, '1_ZAM00001/23/45', 65000);"
				+ " insert into zamowpoz (lzamowpozref, lzamowref, nlp, ltowarref) values (70301, 70301, 1, 65000)");
		CnpsTests files = new CnpsTests();
		files.folder = folder;
		assertEquals(1, CnpsTests.process("{7C1E5D2A-0000-4000-8000-000000040601}",
				files.transferFile("xnps-aviso.xml", "XNPS", "00000000", "XNPS_7c1e5d2a-0000-4000-8000-000000040601", null), "XNPS"));
		assertEquals("[[1_ZAM00001/23/45, 70301, 12]]", CnpsTests.rows("select a.sordernumber, p.lzamowpozref, p.dquantity from avisodostawy a"
				+ " join avisodostawycarrier c on c.lavisodostawyref = a.lavisodostawyref join avisodostawypos p on p.lavisodostawycarrierref = c.lavisodostawycarrierref"
				+ " where a.sdeliverynumber = 'WZ/70301'"));
	}

	/** Two orders of an outside system, not mandatory: both wait under the store's number mask, each with its own position. */
	@Test
	public void twoOrdersNotMandatory() throws Exception {
		String order = "<zamowienie><naglowek><typ>1</typ><podtyp>1</podtyp><numer>%s</numer><mandatory>0</mandatory>"
				+ "<data><year>2025</year><month>3</month><day>10</day></data><wystawca><guid>{6A1F0C2E-5B7D-4E0A-9C31-000000000001}</guid></wystawca>"
				+ "<odbiorca><guid>{6A1F0C2E-5B7D-4E0A-9C31-000000040102}</guid></odbiorca></naglowek><pozycje><pozycja><lp>1</lp>"
				+ "<towar><artindex>600001</artindex></towar><jmsprz>1</jmsprz><iloscjmsprz>%s</iloscjmsprz><cenazak>2</cenazak></pozycja></pozycje></zamowienie>";
		assertEquals(1, ImportFiles.importFile("XNPS", "00000000", "_7c1e5d2a-0000-4000-8000-000000040701", ImportFiles.header("XNPS", "1.0",
				"{6A1F0C2E-5B7D-4E0A-9C31-000000040102}", "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", 0) + "<entities type=\"zamowienia\">"
				+ String.format(order, "ZEW/40701", 7) + String.format(order, "ZEW/40702", 9) + "</entities></body></transfer>"));
		assertEquals("[[ZAM/fff/#####/rrrr, 7.0], [ZAM/fff/#####/rrrr, 9.0]]", CnpsTests.rows("select z.snumer, p.diloscjmsprz from zamow z"
				+ " join zamowpoz p on p.lzamowref = z.lzamowref where z.lfirmaref = 40102 order by p.diloscjmsprz"));
	}

	/** An order answering a proposition with another product at the proposition's line: its value is not added to the proposition. */
	@Test
	public void propositionLineWithAnotherProductAddsNoValue() throws Exception {
		ConnectionHolder.getInstance().getConnection().createStatement().execute("insert into zamow (lzamowref, snumer, lfirmaref, bpropozycja)"
				+ " values (70901, 'PROP/70901', 65000, 1); insert into zamowpoz (lzamowpozref, lzamowref, nlp, ltowarref) values (70901, 70901, 1, 65000)");
		assertEquals(1, ImportFiles.importFile("XNPS", "00000000", "_7c1e5d2a-0000-4000-8000-000000040901", ImportFiles.header("XNPS", "1.0",
				"{6A1F0C2E-5B7D-4E0A-9C31-000000040102}", "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", 0) + "<entities type=\"zamowienia\"><zamowienie>"
				+ "<naglowek><typ>1</typ><podtyp>1</podtyp><numer>ZEW/40901</numer><mandatory>0</mandatory><data><year>2025</year><month>3</month>"
				+ "<day>10</day></data><wystawca><guid>{6A1F0C2E-5B7D-4E0A-9C31-000000000001}</guid></wystawca><odbiorca><guid>"
				+ "{6A1F0C2E-5B7D-4E0A-9C31-000000040102}</guid></odbiorca></naglowek><pozycje><pozycja><lp>1</lp><towar><artindex>600002</artindex>"
				+ "</towar><jmsprz>1</jmsprz><iloscjmsprz>3</iloscjmsprz><cenazak>2</cenazak><numerzamowienia>PROP/70901</numerzamowienia>"
				+ "<lpzamowienia>1</lpzamowienia></pozycja></pozycje></zamowienie></entities></body></transfer>"));
		assertEquals("0", CnpsTests.rows("select nvl(dzrealwartnetto, 0) from zamow where lzamowref = 70901"));
	}

	/** A franchise holder's reckon-up sent again corrected for the same document: the document keeps the latest one only. */
	@Test
	public void reckonUpSentAgainReplacesTheFirst() throws Exception {
		String reckonUp = "<reckonup><documentid>5100004711</documentid><reckonupnumber>%s</reckonupnumber>"
				+ "<datefrom><year>2026</year><month>11</month><day>1</day></datefrom><dateto><year>2026</year><month>11</month><day>30</day></dateto>"
				+ "<reckonupfile><filecontent>UFJPQkE=</filecontent><contenttype>application/pdf</contenttype></reckonupfile><positions>"
				+ "<position><productindex>600001</productindex><description>Prowizja</description><netvalue>%s</netvalue><vatvalue>0</vatvalue>"
				+ "<vatrate>1</vatrate><grossvalue>%2$s</grossvalue></position><position><productindex>600002</productindex><description>Opłata</description>"
				+ "<netvalue>5</netvalue><vatvalue>0</vatvalue><vatrate>1</vatrate><grossvalue>5</grossvalue></position></positions></reckonup>";
		for (String[] sent : new String[][] { { "ROZ/2026/11/001", "100", "1" }, { "ROZ/2026/11/001K", "90", "2" } })
			assertEquals(1, ImportFiles.importFile("XNPS", "00000000", "_7c1e5d2a-0000-4000-8000-00000004080" + sent[2], ImportFiles.header("XNPS",
					"1.0", "{6A1F0C2E-5B7D-4E0A-9C31-0000000000C1}", "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", 0)
					+ "<entities type=\"franchise holder reckon up\">" + String.format(reckonUp, sent[0], sent[1]) + "</entities></body></transfer>"));
		assertEquals("[[ROZ/2026/11/001K, 600001, 90.0], [ROZ/2026/11/001K, 600002, 5.0]]", CnpsTests.rows("select r.reckonupnumber, p.productindex,"
				+ " p.netvalue from franchiseholderreckonup r join franchiseholderreckonuppos p on p.reckonupid = r.reckonupid"
				+ " where r.documentid = '5100004711' order by p.productindex"));
	}
}
