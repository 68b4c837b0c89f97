/*
 * Runs the SAP export classes at headquarters against SapStandIn web service endpoints. It checks
 * the export status and document numbers they leave in the database and the files they write to an
 * export folder. The class setup chooses a free port for the SAP URL, starts the endpoints, points
 * the export-folder setup key at a temporary directory, and loads shared rows from a classpath
 * script. Each test adds its own rows through committed JDBC statements and runs one export.
 * Nothing is rolled back, and each test's rows use ids and stores that the other tests' queries do
 * not read.
 */
package pl.peltero.transfer.webservices.exports.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.exports.exporter.XnpsStockMovementDocumentsExporter;
import pl.peltero.transfer.webservices.exports.ISapExport;
import pl.peltero.transfer.webservices.exports.MaterialMovementExport;
import pl.peltero.transfer.webservices.exports.OrderExport;
import pl.peltero.transfer.webservices.exports.SaleExport;
import pl.peltero.transfer.webservices.exports.SapServiceClient;
import pl.peltero.transfer.webservices.exports.StocktakingExport;
import stubs.sap.SapStandIn;

/**
 * SapServiceClient at headquarters against the SAP stand-in; the rows of store 80000 come from
 * sap/export-rows.sql.
 */
@RunWith(JUnit4.class)
public class WebServicesExportTests {
	private static List<Endpoint> sap;
	private static File exports;

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		// Binding port 0 gets a free port from the system. The socket is closed before SapStandIn
		// starts, so the endpoints can bind that port from the URL property.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("sap.url", "http://localhost:" + socket.getLocalPort() + "/sap/{0}");
		}
		sap = SapStandIn.start();
		exports = Files.createTempDirectory("sap").toFile();
		// The XNPS exporter writes its files under this folder, which the first test checks.
		new NewSetupKey().get("Parametry programu", "Eksporty", "Folder").set(exports.getPath());
		execute("runscript from 'classpath:/sap/export-rows.sql'");
	}

	@AfterClass
	public static void stop() {
		sap.forEach(Endpoint::stop);
	}

	@Test
	public void onePassSendsEachRowToSapAndRecordsItsAnswer() throws Exception {
		// Indexes 4 and 5 are taken as port and sid. For a URL shaped like
		// jdbc:oracle:thin:@host:1521:SID, splitting on ':' gives 1521 at index 4 and SID at index
		// 5.
		String[] url = StandIn.url().split(":");
		// SapServiceClient.main runs its export loop on this thread. Any exception, including one
		// raised by the interrupt below, ends the thread without failing the test; the assertions
		// judge the result.
		Thread worker = new Thread(() -> {
			try {
				SapServiceClient.main(new String[] { "-username=sap", "-password=D7C4", "-host=localhost", "-port=" + url[4], "-sid=" + url[5], "-timeout=3600" });
			} catch (Exception e) {
			}
		});
		worker.start();
		// the pass is over when the loop sleeps out its timeout
		for (long end = System.currentTimeMillis() + 60000; worker.isAlive() && !sleeping(worker) && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		// Interrupting wakes the loop from its sleep, and join waits until the client has finished
		// before the rows are read.
		worker.interrupt();
		worker.join();

		// One line per exported table, in the order of the union. The order line adds the delivery
		// day and the first 8 characters of returninfo. Sale 80000 keeps its preset document
		// number 0000080000, while sale 80001 gets a new number but no correction number.
		assertEquals(Arrays.asList("stocktaking 2 nr", "movement 2 nr", "order 2 nr 45658 Dokument", "sale 80000: 4 kept nr", "sale 80001: 2 nr -",
				"reckon-up 2 nr", "stock 2 nr", "document 2"), rows(
				"select 'stocktaking ' || exportstatus || ' ' || nvl2(sapdocumentnumber, 'nr', '-') from sapstocktaking where sapstocktakingid = 80000"
				+ " union all select 'movement ' || exportstatus || ' ' || nvl2(sapdocumentnumber, 'nr', '-') from sapmaterialmovement where sapmaterialmovementid = 80000"
				+ " union all select 'order ' || exportstatus || ' ' || nvl2(sapdocumentnumber, 'nr', '-') || ' ' || deliverydate || ' ' || substr(returninfo, 1, 8) from saporder where saporderid = 80000"
				+ " union all select * from (select 'sale ' || sapsaleid || ': ' || exportstatus || ' ' || decode(sapdocumentnumber, '0000080000', 'kept', null, '-', 'nr') || ' ' || nvl2(correctionsapdocumentnumber, 'nr', '-') from sapsale where storeid = 80000 order by sapsaleid)"
				+ " union all select 'reckon-up ' || exportstatus || ' ' || nvl2(sapdocumentnumber, 'nr', '-') from sapfranchiseholderreckonup where reckonupstatusid = 80000"
				+ " union all select 'stock ' || exportstatus || ' ' || nvl2(sapdocumentnumber, 'nr', '-') from sapstock where sapstockid = 80000"
				+ " union all select 'document ' || exportstatus from dok where ldokref = 80000"));
		// The store number is padded to 8 digits in the folder name. Exactly one file must be
		// there, named with the XNPS prefix and containing the document's ZPM80000 part.
		String[] files = new File(exports, "XNPS/00080000").list();
		assertTrue(files != null && files.length == 1 && files[0].startsWith("XNPS_00080000") && files[0].contains("ZPM80000"));
	}

	@Test
	public void stocktakingAnsweredEIsMarkedAndHoldsBackTheSalesOfItsStore() throws Exception {
		// Store 80001 gets a stocktaking and a sale on the same day range; the stocktaking is
		// exported first, so its result can hold back the sale.
		execute("insert into firma (lfirmaref, guid, skrnazwa, bytypfirmy, inrfirmy) values (80001, '{6A1F0C2E-5B7D-4E0A-9C31-000000080001}', 'SKLEP 80001', 0, 80001)");
		execute("insert into sapstocktaking (sapstocktakingid, stocktakingid, storeid, datefrom, dateto) values (80001, null, 80001, 45657, 45658)");
		execute("insert into sapsale (sapsaleid, storeid, saledate) values (80002, 80001, 45658)");
		Session session = new Session();
		new StocktakingExport(session).exportAll();
		new SaleExport(session).exportAll();

		// The stocktaking ends with status 1 and no document number; the sale of its store stays
		// at status 0, also without a number.
		assertEquals(Arrays.asList("1 -", "0 -"), rows("select exportstatus || ' ' || nvl(sapdocumentnumber, '-') from sapstocktaking where sapstocktakingid = 80001"
				+ " union all select exportstatus || ' ' || nvl(sapdocumentnumber, '-') from sapsale where sapsaleid = 80002"));
	}

	@Test
	public void movementToACounterpartyThatIsNoSupplierIsExported() throws Exception {
		// The movement's only line names company 80000 as counterparty, with document type 8 and
		// subtype 1.
		execute("insert into sapmaterialmovement (sapmaterialmovementid, documentid, storeid, movementdate) values (80010, 80010, 80000, 45657)");
		execute("insert into sapmaterialmovementproduct (sapmaterialmovementproductid, sapmaterialmovementid, productid, companyid, documentpositionid, documenttype, documentsubtype, quantity)"
				+ " values (80010, 80010, 80000, 80000, 80010, 8, 1, 5)");
		new MaterialMovementExport(new Session()).exportAll();

		// Status 2 is the value the first test's rows show for exported movements.
		assertEquals(Arrays.asList("2"), rows("select exportstatus from sapmaterialmovement where sapmaterialmovementid = 80010"));
	}

	@Test
	public void stockMovementCommandNumberedWithSlashesIsWritten() throws Exception {
		// A document numbered with slashes and status 1; after the export its status must be 2.
		execute("insert into dok (ldokref, lpsref, ntyp, npodtyp, snumer, lfirmaref, datadok, exportstatus) values (80010, 80002, 48, 19, 'ZPM/811/00001/2025', 80002, 45658, 1)");
		new XnpsStockMovementDocumentsExporter(new Session()).exportAll();

		assertEquals(Arrays.asList("2"), rows("select exportstatus from dok where ldokref = 80010"));
	}

	@Test
	public void orderWhoseLinesFailIsMarkedAndTheNextOrderIsExported() throws Exception {
		// Order 80010's only line uses this product, which has type 3 and stockmanagement 1, while
		// order 80011's line uses product 80000.
		execute("insert into towar (ltowarref, sartindex, bytyp, stockmanagement) values (80010, '800010', 3, 1)");
		execute("insert into saporder (saporderid, storeid, supplierid, orderdate, ordernumber) values (80010, 80000, 80002, 45656, 'ZAM/80010/2025'), (80011, 80000, 80002, 45657, 'ZAM/80011/2025')");
		execute("insert into saporderposition (saporderpositionid, saporderid, productid, measureunit, quantity) values (80010, 80010, 80010, 1, 10), (80011, 80011, 80000, 1, 2)");
		new OrderExport(new Session()).exportAll();

		// Order 80010 stops at status 1 and order 80011 still reaches 2, so a failed order does
		// not stop the orders after it.
		assertEquals(Arrays.asList("1", "2"), rows("select exportstatus from saporder where saporderid in (80010, 80011) order by saporderid"));
	}

	@Test
	public void saleGoesWithTheStoredSignsRoundedHalfUp() throws Exception {
		execute("insert into firma (lfirmaref, guid, skrnazwa, bytypfirmy, inrfirmy) values (80003, '{6A1F0C2E-5B7D-4E0A-9C31-000000080003}', 'SKLEP 80003', 0, 80003)");
		execute("insert into sapsale (sapsaleid, storeid, saledate) values (80010, 80003, 45658)");
		execute("insert into sapsalebypayment (sapsalebypaymentid, sapsaleid, paymentid, value) values (80010, 80010, 80000, -10)");
		execute("insert into sapsalebyproduct (sapsalebyproductid, sapsaleid, productid, producttype, productvatrateid, quantity, value) values (80010, 80010, 80000, 4, 1, 2.675, 13.35)");
		String sent = sent(new SaleExport(new Session()));

		// The payment of -10 is sent with its minus sign and two decimals, and the quantity 2.675
		// is sent rounded half up to 2.68.
		assertTrue(sent, sent.contains("<IRazem>-10.00</IRazem>") && sent.contains("<IIlosc>2.68</IIlosc>"));
	}

	/** What the export sends to SAP, as SapServiceClient logs it. */
	private static String sent(ISapExport export) {
		// Collects every event the SapServiceClient logger writes while the export runs.
		ListAppender<ILoggingEvent> appender = new ListAppender<>();
		Logger logger = (Logger) LoggerFactory.getLogger(SapServiceClient.class);
		appender.start();
		logger.addAppender(appender);
		// INFO makes sure the messages with the request content are recorded, whatever level the
		// logger had before.
		logger.setLevel(Level.INFO);
		export.exportAll();
		// A null level makes the logger inherit its parent's level again; detaching the appender
		// stops further collection.
		logger.setLevel(null);
		logger.detachAppender(appender);
		// The messages are joined with no separator, so the checks test for fragments within one
		// string.
		return appender.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.joining());
	}

	/**
	 * True when the thread is inside sleep called directly from runExports, which the wait loop
	 * takes as the end of a pass.
	 */
	private static boolean sleeping(Thread worker) {
		StackTraceElement[] stack = worker.getStackTrace();
		// The length check keeps stack[1] in range, for example while the thread has not started
		// or has already ended.
		return stack.length > 1 && stack[0].getMethodName().equals("sleep") && stack[1].getMethodName().equals("runExports");
	}

	/**
	 * Runs one statement on the shared connection of ConnectionHolder and commits at once, so the
	 * row stays for the exports and for later tests.
	 */
	private static void execute(String sql) throws Exception {
		Connection c = ConnectionHolder.getInstance().getConnection();
		try (Statement s = c.createStatement()) {
			s.execute(sql);
		}
		c.commit();
	}

	/**
	 * Returns the first column of each row as a string, in result order; an empty result gives an
	 * empty list.
	 */
	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Statement s = ConnectionHolder.getInstance().getConnection().createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) rows.add(rs.getString(1));
		}
		return rows;
	}
}
