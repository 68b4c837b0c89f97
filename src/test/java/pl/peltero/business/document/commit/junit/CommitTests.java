package pl.peltero.business.document.commit.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.business.document.commit.ExternalDocumentCommitFacade;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;

/**
 * Commits documents made for the run on the store stand-in, as the desktop client does (user 2,
 * location 2: the store's service user and the store).
 */
@RunWith(JUnit4.class)
public class CommitTests {
	private static long milk, bread;

	@BeforeClass
	public static void products() throws Exception {
		StandIn.start();
		try (Session s = new Session()) {
			milk = product(s, 1, 4.99);
			bread = product(s, 2, 3.49);
			s.commit();
		}
	}

	@Before
	public void connect() throws Exception {
		StandIn.start();
	}

	@Test
	public void commitsGoodsReceipt() throws Exception {
		long[] ids = document(8, 1, "PZ/fff/#####/rrrr", 10, 4);
		long doc = ids[0];
		double milkStock = stock(milk), breadStock = stock(bread);
		ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			ResultSet d = query(s, "select nstatusksieg, snumer, scommitpath, dnettozak from dok where ldokref = " + doc);
			assertEquals(2, d.getInt(1));
			assertTrue(d.getString(2), d.getString(2).matches("PZ/001/\\d{5}/20\\d\\d"));
			assertEquals("1M", d.getString(3));
			assertEquals(35.0, d.getDouble(4), 0.001);
			assertEquals(2, query(s, "select count(*) from stopka where ldokref = " + doc).getInt(1));
			assertEquals(milkStock + 10, stock(milk), 0.001);
			assertEquals(breadStock + 4, stock(bread), 0.001);
			assertEquals(ids[2], query(s, "select last_delivery_item_id from product_stock_info where product_id = " + bread).getLong(1));
		}
	}

	@Test
	public void commitsWarehouseTransfer() throws Exception {
		long doc = document(10, 5, "MM+/fff/#####/rrrr", 3, 6)[0];
		ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			ResultSet d = query(s, "select nstatusksieg, snumer from dok where ldokref = " + doc);
			assertEquals(2, d.getInt(1));
			assertTrue(d.getString(2), d.getString(2).matches("MM\\+/001/\\d{5}/20\\d\\d"));
			assertEquals(2, query(s, "select count(*) from stopka where ldokref = " + doc).getInt(1));
		}
	}

	@Test
	public void checkAsksAndTheAnswerLetsTheCommitThrough() throws Exception {
		long doc = document(8, 1, "PZ/fff/#####/rrrr", 5, 0)[0];
		String questions = ExternalDocumentCommitFacade.check(doc, 2, 2, 0, "<config/>", "pl");
		assertTrue(questions, questions.startsWith("<requiredconfig><param type=\"confirmation\"><name>removeZeroPositions</name>"));
		StandIn.start();
		ExternalDocumentCommitFacade.commit(doc, 2, 2, 0,
				"<config><param type=\"confirmation\"><name>removeZeroPositions</name><value>true</value></param></config>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			assertEquals(2, query(s, "select nstatusksieg from dok where ldokref = " + doc).getInt(1));
			assertEquals(1, query(s, "select count(*) from dokpoz where ldokref = " + doc).getInt(1));
		}
	}

	@Test
	public void locksTheDocument() throws Exception {
		ExternalDocumentCommitFacade.lock(document(8, 1, "PZ/fff/#####/rrrr", 1)[0], 2, 2, 0, "<config/>");
	}

	/** A 2.3 raising milk by 3 and lowering bread by 2 makes a PZ of 3 and a WZ of 2 that returns bread of the corrected delivery. */
	@Test
	public void invoiceCorrectionCommitsWithPzAndWz() throws Exception {
		long[] c = invoiceCorrection(3, "WZ/PZ");
		try (Session s = new Session()) {
			ResultSet pz = query(s, "select d.ntyp, d.nstatusksieg, p.dilosc, p.dpoprilosc from dokpoz p, dok d where d.ldokref = p.ldokref and p.ldokpozfinref = " + c[1]);
			assertEquals(8, pz.getInt(1));
			assertEquals(2, pz.getInt(2));
			assertEquals(3, pz.getDouble(3), 0.001);
			assertEquals(3, pz.getDouble(4), 0.001);
			assertEquals(2, query(s, "select w.dilosc from dokpoz w, dokpoz c where w.ldokpozfinref = c.ldokpozref and w.ldokpozmagref = c.ldokpozmagref"
					+ " and w.nzmianastanu = -1 and c.ldokpozref = " + c[2]).getDouble(1), 0.001);
			assertEquals(2, query(s, "select p.dzwroty from dokpoz p, dokpoz c where p.ldokpozref = c.ldokpozmagref and c.ldokpozref = " + c[2]).getDouble(1), 0.001);
		}
	}

	/** With "Typ dokumentów" PK, the 2.3 makes a PK of its two changed positions, which corrects the delivery's milk to 8 and bread to 2. */
	@Test
	public void invoiceCorrectionCommitsWithPk() throws Exception {
		long[] c = invoiceCorrection(3, "PK");
		try (Session s = new Session()) {
			long pk = query(s, "select ldokref from dok where ntyp = 22 and nstatusksieg = 2 and ldokfinansref = " + c[0]).getLong(1);
			assertEquals(2, query(s, "select count(*) from dokpoz where ldokref = " + pk).getInt(1));
			assertEquals(2, query(s, "select count(*) from dokpoz k, dokpoz c where k.ldokref = " + pk + " and k.ldokpozfinref = c.ldokpozref"
					+ " and k.lsourcepozref = c.ldokpozmagref").getInt(1));
			assertEquals(8, query(s, "select p.dpoprilosc from dokpoz p, dokpoz c where p.ldokpozref = c.ldokpozmagref and c.ldokpozref = " + c[1]).getDouble(1), 0.001);
			assertEquals(2, query(s, "select p.dpoprilosc from dokpoz p, dokpoz c where p.ldokpozref = c.ldokpozmagref and c.ldokpozref = " + c[2]).getDouble(1), 0.001);
		}
	}

	/** A 2.1 commits with its PZ and WZ, which returns bread from the corrected delivery. */
	@Test
	public void invoiceCorrectionOfAnInvoiceCommitsWithPzAndWz() throws Exception {
		long[] c = invoiceCorrection(1, "WZ/PZ");
		try (Session s = new Session()) {
			ResultSet w = query(s, "select d.npodtyp, p.dzwroty from dok d, dokpoz w, dokpoz c, dokpoz p where d.ldokref = w.ldokref and w.ldokpozfinref = c.ldokpozref"
					+ " and w.ldokpozmagref = p.ldokpozref and p.ldokpozref = c.ldokpozmagref and w.nzmianastanu = -1 and c.ldokpozref = " + c[2]);
			assertEquals(1, w.getInt(1));
			assertEquals(2, w.getDouble(2), 0.001);
		}
	}

	/** 2.1 and 2.3 with their PZ and WZ leave the invoice agreeing: stock 27.50 + 7.50 (the PZ) - 5.00 (the WZ), finance 27.50 + 2.50. */
	@Test
	public void invoiceCorrectionsLeaveTheInvoiceAgreeing() throws Exception {
		for (int subType : new int[] {1, 3}) {
			long[] c = invoiceCorrection(subType, "WZ/PZ");
			try (Session s = new Session()) {
				ResultSet f = query(s, "select f.nstatusuzg, f.dmagazwartdok, f.dfinanwartdok from dok f, dok c where f.ldokref = c.ldokfinansref and c.ldokref = " + c[0]);
				assertEquals(30, f.getDouble(2), 0.001);
				assertEquals(30, f.getDouble(3), 0.001);
				assertEquals(1, f.getInt(1));
			}
		}
	}

	/** The PZ and the WZ that a 2.3 makes refer to its number, not to its mask. */
	@Test
	public void invoiceCorrectionsStockDocumentsReferToItsNumber() throws Exception {
		long[] c = invoiceCorrection(3, "WZ/PZ");
		try (Session s = new Session()) {
			String number = query(s, "select snumer from dok where ldokref = " + c[0]).getString(1);
			assertTrue(number, number.matches("KFLF/001/\\d{5}/20\\d\\d"));
			assertEquals(number, query(s, "select d.snumerrefer from dokpoz p, dok d where d.ldokref = p.ldokref and p.ldokpozfinref = " + c[1]).getString(1));
			assertEquals(number, query(s, "select d.snumerrefer from dokpoz p, dok d where d.ldokref = p.ldokref and p.ldokpozfinref = " + c[2]).getString(1));
		}
	}

	/**
	 * After a delivery of milk and bread, commits a 1.x invoice of the subtype given (milk 5, bread 4, milk 2) with the PZ it makes, then checks
	 * and commits its 2.x (milk +3, bread -2, milk unchanged) with its stock documents ("Typ dokumentów" as given) made and committed; checks
	 * that the stock moved by +3 and -2 and returns the 2.x's id, its positions' ids following.
	 */
	private static long[] invoiceCorrection(int subType, String stockDocuments) throws Exception {
		setup(stockDocuments, true);
		try {
			ExternalDocumentCommitFacade.commit(document(8, 1, "PZ/fff/#####/rrrr", 1, 1)[0], 2, 2, 0, "<config/>", "pl");
			StandIn.start();
			String mask = (subType == 3 ? "LF" : "A") + "/fff/#####/rrrr";
			long invoice = document(1, subType, "F" + mask, 5, 4, 2)[0];
			long[] c = document(2, subType, "KF" + mask, 3, -2, 0);
			try (Session s = new Session()) {
				exec(s, "update dokpoz set nzmianastanu = 0, ltowarref = case when nlp = 2 then " + bread + " else " + milk + " end where ldokref in (" + invoice + ", " + c[0] + ")");
				exec(s, "update dok set ldokfinansref = " + invoice + ", lsourceref = " + invoice + " where ldokref = " + c[0]);
				s.commit();
			}
			ExternalDocumentCommitFacade.commit(invoice, 2, 2, 0, "<config/>", "pl");
			StandIn.start();
			try (Session s = new Session()) {
				exec(s, "update dokpoz c set (lsourcepozref, ldokpozmagref, dpoprilosc) = (select i.ldokpozref, i.ldokpozmagref, i.dilosc from dokpoz i"
						+ " where i.ldokref = " + invoice + " and i.nlp = c.nlp) where c.ldokref = " + c[0]);
				s.commit();
			}
			double milkStock = stock(milk), breadStock = stock(bread);
			assertEquals("<requiredconfig></requiredconfig>", ExternalDocumentCommitFacade.check(c[0], 2, 2, 0, "<config/>", "pl"));
			StandIn.start();
			ExternalDocumentCommitFacade.commit(c[0], 2, 2, 0, "<config/>", "pl");
			StandIn.start();
			try (Session s = new Session()) {
				assertEquals(2, query(s, "select nstatusksieg from dok where ldokref = " + c[0]).getInt(1));
			}
			assertEquals(milkStock + 3, stock(milk), 0.001);
			assertEquals(breadStock - 2, stock(bread), 0.001);
			return c;
		} finally {
			StandIn.start();
			setup("WZ/PZ", false);
		}
	}

	/** Invoices make their PZ and invoice corrections their stock documents of the type given, committed; or neither (the seed's setup). */
	private static void setup(String stockDocuments, boolean on) throws Exception {
		try (Session s = new Session()) {
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Faktura", "Automatyczna generacja PZ").set(on);
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Faktura", "Automatyczne księgowanie wygenerowanego PZ").set(on);
			var generation = new NewSetupKey().create("Parametry programu", "Dokumenty", "Faktura korygująca", "Automatyczna generacja dokumentów magazynowych");
			generation.get("Typ dokumentów").set(stockDocuments);
			generation.get("Włączona").set(on);
			generation.get("Automatyczne księgowanie").set(on);
			s.commit();
		}
	}

	@Test
	public void previewAnswersForTypeAndPath() throws Exception {
		assertEquals("2;1M", ExternalDocumentCommitFacade.changeStatus_(8, 1, "1", 2, 2, 0, "<config/>"));
	}

	/** A type whose path repeats a letter before one that no right gives (1M*Z) is previewed as partly committed, one letter further. */
	@Test
	public void previewOfAPathWithARepeatedLetterEnds() throws Exception {
		try (Session s = new Session()) {
			exec(s, "insert into dictypydok select ntyp, 90, snazwa, '1M*Z', bexplicitnumber, bmainlocation, ncommitloglevel, blogprofile, nsummarycalctype,"
					+ " correction_summary_calc_type, nvaluecalctype, nplatnosc, bbrutto, nvatratesdateobtainingmethod, nkategoriaksiegowa"
					+ " from dictypydok where ntyp = 8 and npodtyp = 1");
			s.commit();
		}
		assertEquals("3;1M", ExternalDocumentCommitFacade.changeStatus_(8, 90, "1", 2, 2, 0, "<config/>"));
	}

	/** A 4.1 of exactly the split payment limit, 100.00 of 100, does not exceed it. */
	@Test
	public void commitsDocumentValueEqualToTheLimit() throws Exception {
		long doc = document(4, 1, "FP/fff/#####/rrrr", 10, 10)[0];
		try (Session s = new Session()) {
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Faktura do paragonu", "Blokada przekroczenia wartości podzielonej płatności").set(true);
			new NewSetupKey().create("Parametry programu", "Dokumenty", "Podzielona płatność", "Wartość graniczna").set(100);
			exec(s, "update dokpoz set dcenadet = 5, dpoprcenadet = 5 where ldokref = " + doc);
			s.commit();
		}
		ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			ResultSet d = query(s, "select nstatusksieg, dbruttosprz from dok where ldokref = " + doc);
			assertEquals(2, d.getInt(1));
			assertEquals(100.0, d.getDouble(2), 0.001);
		}
	}

	/** A 4.1 of quantities 2, 0, 3 with zero positions skipped keeps two positions, numbered 1 and 2. */
	@Test
	public void removedZeroPositionTakesNoNumber() throws Exception {
		long doc = document(4, 1, "FP/fff/#####/rrrr", 2, 0, 3)[0];
		commitWith(doc, "Parametry programu", "Dokumenty", "Faktura do paragonu", "Pomijaj pozycje paragonów z zerową wartością");
		try (Session s = new Session()) {
			ResultSet p = query(s, "select min(nlp), max(nlp), count(*) from dokpoz where ldokref = " + doc);
			assertEquals(1, p.getInt(1));
			assertEquals(2, p.getInt(2));
			assertEquals(2, p.getInt(3));
		}
	}

	/** A 4.1 (milk 10, bread 4, at 4.99) is valued at its gross sale, 69.86, settled at -69.86, its footer without purchase values. */
	@Test
	public void receiptInvoiceTakesSaleValues() throws Exception {
		long doc = document(4, 1, "FP/fff/#####/rrrr", 10, 4)[0];
		ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			ResultSet d = query(s, "select dwartosc, settlement_value, dnettozak from dok where ldokref = " + doc);
			assertEquals(69.86, d.getDouble(1), 0.001);
			assertEquals(-69.86, d.getDouble(2), 0.001);
			assertEquals(0, d.getDouble(3), 0.001);
			ResultSet f = query(s, "select sum(dbruttosprz), sum(dnettozak), sum(dbruttozak) from stopka where ldokref = " + doc);
			assertEquals(69.86, f.getDouble(1), 0.001);
			assertEquals(0, f.getDouble(2), 0.001);
			assertEquals(0, f.getDouble(3), 0.001);
		}
	}

	/** The order's realized value counts only committed deliveries, as its realized quantity does: 5 of milk at 2.5, not the 3 still uncommitted. */
	@Test
	public void orderCompletionCountsCommittedDeliveriesOnly() throws Exception {
		long draft = document(8, 1, "PZ/fff/#####/rrrr", 3)[0], delivery = document(8, 1, "PZ/fff/#####/rrrr", 5)[0];
		long order = AutoIncGetter.getInstance().get();
		try (Session s = new Session()) {
			exec(s, "insert into zamow (lzamowref, snumer, lfirmaref, ntyp) values (" + order + ", 'ZAM', 1, 1)");
			exec(s, "insert into zamowpoz (lzamowpozref, lzamowref, ltowarref, nlp, diloscjmsprz, dcenazak) values (" + order + ", " + order + ", " + milk + ", 1, 10, 2.5)");
			exec(s, "update dok set lzamowref = " + order + " where ldokref in (" + draft + ", " + delivery + ")");
			exec(s, "update dokpoz set lzamowpozref = " + order + " where ldokref in (" + draft + ", " + delivery + ")");
			s.commit();
		}
		ExternalDocumentCommitFacade.commit(delivery, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			assertEquals(5, query(s, "select dzrealiloscjmsprz from zamowpoz where lzamowpozref = " + order).getDouble(1), 0.001);
			assertEquals(12.5, query(s, "select dzrealwartnetto from zamow where lzamowref = " + order).getDouble(1), 0.001);
		}
	}

	/** A PZ with automatic orders on makes its order valued at the document's summary: net 25 + 10, gross 30.75 + 10.80. */
	@Test
	public void createdOrderTakesTheDocumentsValue() throws Exception {
		long doc = document(8, 1, "PZ/fff/#####/rrrr", 10, 4)[0];
		commitWith(doc, "Parametry programu", "Dokumenty", "PZ", "Automatyczne generowanie zamówienia");
		try (Session s = new Session()) {
			ResultSet z = query(s, "select z.dwartoscnetto, z.dwartoscbrutto from zamow z, dok d where z.lzamowref = d.lzamowref and d.ldokref = " + doc);
			assertEquals(35.0, z.getDouble(1), 0.001);
			assertEquals(41.55, z.getDouble(2), 0.001);
		}
	}

	/** The PZ that an invoice makes (Automatyczna generacja PZ) refers to the invoice's number, not to its mask. */
	@Test
	public void createdPzRefersToTheInvoicesNumber() throws Exception {
		long doc = document(1, 1, "FA/fff/#####/rrrr", 10, 4)[0];
		commitWith(doc, "Parametry programu", "Dokumenty", "Faktura", "Automatyczna generacja PZ");
		try (Session s = new Session()) {
			ResultSet d = query(s, "select f.snumer, pz.snumerrefer from dok f, dok pz where pz.ldokfinansref = f.ldokref and f.ldokref = " + doc);
			assertTrue(d.getString(1), d.getString(1).matches("FA/001/\\d{5}/20\\d\\d"));
			assertEquals(d.getString(1), d.getString(2));
		}
	}

	/** A 21.1 entered as counted stock (switched on): the position takes the difference, 5 above the stock, with nothing issued of it. */
	@Test
	public void stockDifferenceLeavesNothingIssued() throws Exception {
		ExternalDocumentCommitFacade.commit(document(8, 1, "PZ/fff/#####/rrrr", 10)[0], 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		long[] ids = document(21, 1, "PKI/fff/#####/rrrr", stock(milk) + 5);
		commitWith(ids[0], "Parametry programu", "Dokumenty", "Protokół korekty inwentury", "Wprowadzona ilość równa wyliczonemu stanowi");
		try (Session s = new Session()) {
			ResultSet p = query(s, "select dilosc, dwydano from dokpoz where ldokpozref = " + ids[1]);
			assertEquals(5, p.getDouble(1), 0.001);
			assertEquals(0, p.getDouble(2), 0.001);
		}
	}

	/** A 9.2 tied to a press invoice balances the invoice over all its products: delivered 5 + 4, returned 1 + 1, invoiced 4 + 2, all at 2.5. */
	@Test
	public void pressReturnBalancesItsInvoiceOverEveryProduct() throws Exception {
		long delivery = document(8, 1, "PZ/fff/#####/rrrr", 5, 4)[0], supplier = pressSupplier(delivery);
		ExternalDocumentCommitFacade.commit(delivery, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		long invoice = document(1, 4, "FAP/fff/#####/rrrr", 4, 2)[0], ret = document(9, 2, "WZP/fff/#####/rrrr", 1, 1)[0];
		try (Session s = new Session()) {
			// the delivery as a press one (8.4), the return tied to the invoice
			exec(s, "update dok set npodtyp = 4 where ldokref = " + delivery);
			exec(s, "update dok set lfirmaref = " + supplier + " where ldokref in (" + invoice + ", " + ret + ")");
			exec(s, "update dok set ldokfinansref = " + invoice + " where ldokref = " + ret);
			exec(s, "update dokpoz set nzmianastanu = case when ldokref = " + ret + " then -1 else 0 end where ldokref in (" + invoice + ", " + ret + ")");
			s.commit();
		}
		ExternalDocumentCommitFacade.commit(ret, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		assertBalance(invoice, 17.5, 15, 2);
	}

	/** A press invoice 1.4 commits the PZ 8.4 it makes (Automatyczna generacja PZ with its commit) and its received and invoiced values agree. */
	@Test
	public void pressInvoiceCommitsItsPzAndAgreesWithIt() throws Exception {
		long invoice = document(1, 4, "FAP/fff/#####/rrrr", 4, 2)[0];
		pressSupplier(invoice);
		try (Session s = new Session()) {
			exec(s, "update dokpoz set nzmianastanu = 0 where ldokref = " + invoice);
			s.commit();
		}
		setup("WZ/PZ", true);
		try {
			ExternalDocumentCommitFacade.commit(invoice, 2, 2, 0, "<config/>", "pl");
		} finally {
			StandIn.start();
			setup("WZ/PZ", false);
		}
		try (Session s = new Session()) {
			assertEquals(2, query(s, "select nstatusksieg from dok where ntyp = 8 and npodtyp = 4 and ldokfinansref = " + invoice).getInt(1));
			ResultSet f = query(s, "select nstatusuzg, dmagazwartdok, dfinanwartdok from dok where ldokref = " + invoice);
			assertEquals(1, f.getInt(1));
			assertEquals(f.getDouble(3), f.getDouble(2), 0.001);
		}
	}

	/** A PZ 8.4 entered on its own, with no invoice or source, commits: numbered, milk 20 and bread 8 taken into stock. */
	@Test
	public void pressDeliveryEnteredOnItsOwnCommits() throws Exception {
		double milkStock = stock(milk), breadStock = stock(bread);
		long delivery = pressDelivery()[0];
		try (Session s = new Session()) {
			ResultSet d = query(s, "select nstatusksieg, snumer from dok where ldokref = " + delivery);
			assertEquals(2, d.getInt(1));
			assertTrue(d.getString(2), d.getString(2).matches("PZP/001/\\d{5}/20\\d\\d"));
		}
		assertEquals(milkStock + 20, stock(milk), 0.001);
		assertEquals(breadStock + 8, stock(bread), 0.001);
	}

	/** A PK of the press delivery (milk 20 to 18) balances the invoice of the return after it: 18 - 5 received against 15 invoiced, at 2.50. */
	@Test
	public void pressDeliveryCorrectionBalancesTheInvoiceOfTheNextReturn() throws Exception {
		long[] flow = pressFlow();
		correct(flow[0], 20, -2);
		assertBalance(flow[1], 32.5, 37.5, 2);
	}

	/** A PK of the press return (milk 5 to 4) balances the return's invoice: 20 - 4 received against 15 invoiced. */
	@Test
	public void pressReturnCorrectionBalancesItsInvoice() throws Exception {
		long[] flow = pressFlow();
		correct(flow[2], -5, 1);
		assertBalance(flow[1], 40, 37.5, 2);
	}

	/** A 2.4 taking milk 3 off the press invoice returns it in a 9.2 from the press delivery's position, tied to its own position. */
	@Test
	public void pressInvoiceCorrectionReturnsFromThePressDelivery() throws Exception {
		long[] flow = pressFlow();
		double milkStock = stock(milk);
		long position = pressInvoiceCorrection(flow)[1];
		try (Session s = new Session()) {
			ResultSet w = query(s, "select d.ntyp, d.npodtyp, d.nstatusksieg, w.dilosc, p.dzwroty from dok d, dokpoz w, dokpoz p where d.ldokref = w.ldokref"
					+ " and w.ldokpozmagref = p.ldokpozref and p.ldokref = " + flow[0] + " and w.ldokpozfinref = " + position);
			assertEquals(9, w.getInt(1));
			assertEquals(2, w.getInt(2));
			assertEquals(2, w.getInt(3));
			assertEquals(3, w.getDouble(4), 0.001);
			assertEquals(8, w.getDouble(5), 0.001);
		}
		assertEquals(milkStock - 3, stock(milk), 0.001);
	}

	/** After the 2.4 the press invoice keeps its press balance, 37.50 received and invoiced, agreeing. */
	@Test
	public void pressInvoiceCorrectionLeavesThePressBalance() throws Exception {
		long[] flow = pressFlow();
		pressInvoiceCorrection(flow);
		assertBalance(flow[1], 37.5, 37.5, 1);
	}

	/** A PZ 8.4 of a new press supplier entered on its own (milk 20, bread 8), committed; returns its id, its positions' ids following. */
	private static long[] pressDelivery() throws Exception {
		long[] delivery = document(8, 4, "PZP/fff/#####/rrrr", 20, 8);
		pressSupplier(delivery[0]);
		ExternalDocumentCommitFacade.commit(delivery[0], 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		return delivery;
	}

	/**
	 * The press flow, each committed: the press delivery, the press invoice 1.4 of what was kept (milk 15, bread 8), a 9.2 returning
	 * milk 5 from the delivery's position, tied to the invoice; returns their ids.
	 */
	private static long[] pressFlow() throws Exception {
		long[] delivery = pressDelivery();
		long invoice = document(1, 4, "FAP/fff/#####/rrrr", 15, 8)[0], ret = document(9, 2, "WZP/fff/#####/rrrr", 5)[0];
		try (Session s = new Session()) {
			exec(s, "update dok set lfirmaref = (select lfirmaref from dok where ldokref = " + delivery[0] + ") where ldokref in (" + invoice + ", " + ret + ")");
			exec(s, "update dok set ldokfinansref = " + invoice + " where ldokref = " + ret);
			exec(s, "update dokpoz set nzmianastanu = case when ldokref = " + ret + " then -1 else 0 end where ldokref in (" + invoice + ", " + ret + ")");
			exec(s, "update dokpoz set ldokpozmagref = " + delivery[1] + " where ldokref = " + ret);
			s.commit();
		}
		ExternalDocumentCommitFacade.commit(invoice, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		ExternalDocumentCommitFacade.commit(ret, 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		return new long[] {delivery[0], invoice, ret};
	}

	/** Commits a 2.4 of the press flow's invoice, milk -3 with no stock source, its stock documents made and committed; returns its ids. */
	private static long[] pressInvoiceCorrection(long[] flow) throws Exception {
		long[] c = document(2, 4, "KFAP/fff/#####/rrrr", -3);
		try (Session s = new Session()) {
			exec(s, "update dok set (lfirmaref, ldokfinansref, lsourceref) = (select lfirmaref, ldokref, ldokref from dok where ldokref = " + flow[1] + ") where ldokref = " + c[0]);
			exec(s, "update dokpoz c set nzmianastanu = 0, dpoprilosc = 0, lsourcepozref = (select i.ldokpozref from dokpoz i where i.ldokref = " + flow[1]
					+ " and i.nlp = 1) where c.ldokref = " + c[0]);
			s.commit();
		}
		setup("WZ/PZ", true);
		try {
			ExternalDocumentCommitFacade.commit(c[0], 2, 2, 0, "<config/>", "pl");
		} finally {
			StandIn.start();
			setup("WZ/PZ", false);
		}
		try (Session s = new Session()) {
			assertEquals(2, query(s, "select nstatusksieg from dok where ldokref = " + c[0]).getInt(1));
		}
		return c;
	}

	/** Commits a PK of the document's milk position: its quantity given (as the program holds it, an issue's negative) changed by the change given. */
	private static void correct(long doc, double quantity, double change) throws Exception {
		long[] pk = document(22, 8, "PK/fff/#####/rrrr", change);
		try (Session s = new Session()) {
			exec(s, "update dok set (npodtyp, lfirmaref, lsourceref) = (select ntyp, lfirmaref, ldokref from dok where ldokref = " + doc + ") where ldokref = " + pk[0]);
			exec(s, "update dokpoz set dpoprilosc = " + quantity + ", lsourcepozref = (select ldokpozref from dokpoz where nlp = 1 and ldokref = " + doc
					+ ") where ldokref = " + pk[0]);
			s.commit();
		}
		ExternalDocumentCommitFacade.commit(pk[0], 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		try (Session s = new Session()) {
			assertEquals(2, query(s, "select nstatusksieg from dok where ldokref = " + pk[0]).getInt(1));
		}
	}

	private static void assertBalance(long invoice, double received, double invoiced, int status) throws SQLException {
		try (Session s = new Session()) {
			ResultSet f = query(s, "select dmagazwartdok, dfinanwartdok, nstatusuzg from dok where ldokref = " + invoice);
			assertEquals(received, f.getDouble(1), 0.001);
			assertEquals(invoiced, f.getDouble(2), 0.001);
			assertEquals(status, f.getInt(3));
		}
	}

	/** A new press supplier, 'PRASA', made the supplier of the document; returns its id. */
	private static long pressSupplier(long doc) throws SQLException {
		long supplier = AutoIncGetter.getInstance().get();
		try (Session s = new Session()) {
			exec(s, "insert into firma (lfirmaref, skrnazwa, snazwa, bytypfirmy, bystatusaktywnosci) values (" + supplier + ", 'PRASA', 'Prasa', 0, 1)");
			exec(s, "update dok set lfirmaref = " + supplier + " where ldokref = " + doc);
			s.commit();
		}
		return supplier;
	}

	/** A 9.2 not tied to an invoice, with stock nulling on, makes the stock-nulling document of what is left after the return. */
	@Test
	public void pressReturnNullsTheStockLeft() throws Exception {
		ExternalDocumentCommitFacade.commit(document(8, 1, "PZ/fff/#####/rrrr", 3)[0], 2, 2, 0, "<config/>", "pl");
		StandIn.start();
		double left = stock(milk) - 1;
		long ret = document(9, 2, "WZP/fff/#####/rrrr", 1)[0];
		try (Session s = new Session()) {
			exec(s, "update dokpoz set nzmianastanu = -1 where ldokref = " + ret);
			s.commit();
		}
		commitWith(ret, "Parametry programu", "Dokumenty", "WZ - prasa", "Zerowanie stanu towarów");
		assertEquals(left, stock(milk), 0.001);
		try (Session s = new Session()) {
			assertEquals(-left, query(s, "select p.dilosc from dok d, dokpoz p where p.ldokref = d.ldokref and d.ntyp = 21 and d.lsourceref = " + ret).getDouble(1), 0.001);
		}
	}

	/** An uncommitted document from the headquarters (company 1), one position of milk, then bread, per quantity given; returns its id, its positions' ids follow. */
	public static long[] document(int type, int subType, String mask, double... quantities) throws SQLException {
		try (Session s = new Session()) {
			long[] ids = new long[quantities.length + 1];
			ids[0] = AutoIncGetter.getInstance().get();
			exec(s, "insert into opis (lopisref, sopis) values (" + ids[0] + ", 'test')");
			exec(s, "insert into dok (ldokref, ntyp, npodtyp, nstatusksieg, snumer, lfirmaref, scommitpath, lopisref, datadok, datarefer, bdokbrutto,"
					+ " bcreatedlocally, llokalizacjaref) values (" + ids[0] + ", " + type + ", " + subType + ", 3, '" + mask + "', 1, '1', " + ids[0]
					+ ", 46000, 46000, 0, 1, 2)");
			for (int i = 1; i < ids.length; i++) {
				ids[i] = AutoIncGetter.getInstance().get();
				exec(s, "insert into dokpoz (ldokpozref, ldokref, ltowarref, nlp, nzmianastanu, dilosc, dpoprilosc, dcenazak, dpoprcenazak, dcenadet,"
						+ " dpoprcenadet, byvat, bypoprvat, bybrutto, njmsprz) values (" + ids[i] + ", " + ids[0] + ", " + (i == 1 ? milk : bread)
						+ ", " + i + ", 1, " + quantities[i - 1] + ", " + quantities[i - 1] + ", 2.5, 2.5, 4.99, 4.99, " + i + ", " + i + ", 0, 1)");
			}
			s.commit();
			return ids;
		}
	}

	/** The product's stock on its last stock day (TOWAR.DLASTSTNDATE), as the program reads it. */
	private static double stock(long product) throws SQLException {
		try (Session s = new Session()) {
			ResultSet rs = s.createNamedFieldQuery("select s.dstan from towar t, stn s where t.ltowarref = " + product
					+ " and s.ltowarref = t.ltowarref and s.data = t.dlaststndate").executeQuery();
			return rs.next() ? rs.getDouble(1) : 0;
		}
	}

	private static long product(Session s, int vat, double price) throws SQLException {
		long id = AutoIncGetter.getInstance().get();
		exec(s, "insert into towar (ltowarref, sartindex, snazwa, bytyp, byvat, njmsprz, dcenasprzed, stock_management, nstatusaktywnosci)"
				+ " values (" + id + ", 'T" + id + "', 'towar', 4, " + vat + ", 1, " + price + ", 1, 1)");
		return id;
	}

	/** Commits the document with the setup option at the path switched on, and switches it off again. */
	private static void commitWith(long doc, String... option) throws Exception {
		try (Session s = new Session()) {
			new NewSetupKey().create(option).set(true);
			s.commit();
			ExternalDocumentCommitFacade.commit(doc, 2, 2, 0, "<config/>", "pl");
		} finally {
			StandIn.start();
			try (Session s = new Session()) {
				new NewSetupKey().create(option).set(false);
				s.commit();
			}
		}
	}

	private static void exec(Session s, String sql) throws SQLException {
		try (NamedFieldQuery q = s.createNamedFieldQuery(sql)) {
			q.executeUpdate();
		}
	}

	private static ResultSet query(Session s, String sql) throws SQLException {
		ResultSet rs = s.createNamedFieldQuery(sql).executeQuery();
		assertTrue(sql, rs.next());
		return rs;
	}
}
