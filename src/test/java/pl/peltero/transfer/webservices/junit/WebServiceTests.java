package pl.peltero.transfer.webservices.junit;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tests.StandIn;
import pl.peltero.transfer.exports.tools.ExportType;
import pl.peltero.transfer.webservices.documents.DocumentsWebServiceFacade;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Document;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.DocumentPosition;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationResult;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationStatus;
import pl.peltero.transfer.webservices.imports.ForcomWebService;

/**
 * ForcomWebService started as its main does (chain ruch) on the headquarters stand-in, at a free
 * port; partners' requests are SOAP posts made for the run. Store 001, supplier DOSTAWCA1 and
 * products 600001..600003 come from the seed (600003 is outside the store's assortment).
 */
@RunWith(JUnit4.class)
public class WebServiceTests {
	public static final String STORE = "{6A1F0C2E-5B7D-4E0A-9C31-000000000001}", SUPPLIER = "{6A1F0C2E-5B7D-4E0A-9C31-000000060000}";
	private static String ruch;

	@BeforeClass
	public static void start() throws Exception {
		ruch = publish("ruch");
	}

	@Test
	public void createDocumentWritesTheStoresXnpsFileOnce() throws Exception {
		String request = document("PZ/60101", SUPPLIER, STORE, "600001", "600002");
		assertEquals(0, status(post(ruch, request)));
		String file = xnps("PZ_60101");
		assertTrue(file, file.contains("<document_number>PZ/60101</document_number>") && file.contains("<product_index>600002</product_index>"));
		assertEquals("1", value("select count(*) from importeddocument where storeid = 2 and documentnumber = 'PZ/60101' and importtype = 1 and documenttype = 8"));
		String again = post(ruch, request);
		assertEquals(again, 3, status(again));
	}

	@Test
	public void createDocumentRejectsUnknownStoreProductAndAssortment() throws Exception {
		String unknownStore = post(ruch, document("PZ/60102", SUPPLIER, "{6A1F0C2E-5B7D-4E0A-9C31-000000069999}", "600001"));
		assertEquals(1, status(unknownStore));
		assertTrue(unknownStore, unknownStore.contains("Nie odnaleziono firmy o typie Sklep z guidem {6A1F0C2E-5B7D-4E0A-9C31-000000069999}"));
		String unknownProduct = post(ruch, document("PZ/60103", SUPPLIER, STORE, "600001", "699999"));
		assertEquals(1, status(unknownProduct));
		assertTrue(unknownProduct, unknownProduct.contains("Nie odnaleziono towarów o indeksach [699999]"));
		String outside = post(ruch, document("PZ/60104", SUPPLIER, STORE, "600003"));
		assertTrue(outside, status(outside) == 1 && outside.contains("[600003] nie są aktywne w asortymencie sklepu o numerze 1"));
		assertEquals("0", value("select count(*) from importeddocument where documentnumber in ('PZ/60102', 'PZ/60103', 'PZ/60104')"));
	}

	@Test
	public void supplyAvisoBecomesADeliveryThatCanBeCancelled() throws Exception {
		assertEquals(0, status(post(ruch, "<ws:createSupplyAviso><supplyAviso><avisoNumber>WZ60101</avisoNumber><storeNumber>1</storeNumber>"
				+ "<supplierShortName>DOSTAWCA1</supplierShortName><documentDate>2024-05-06T00:00:00</documentDate><deliveryDate>2024-05-07T00:00:00</deliveryDate>"
				+ "<positions><productIndex>600001</productIndex><quantity>12</quantity><sapMeasureUnitCode>SZT</sapMeasureUnitCode>"
				+ "<administrativePrice>3.99</administrativePrice><transferPrice>2.1</transferPrice><weightedMeanPrice>2.0</weightedMeanPrice>"
				+ "<orderNumber>ZAM1</orderNumber></positions></supplyAviso></ws:createSupplyAviso>")));
		String aviso = xnps("WZ60101");
		assertTrue(aviso, aviso.contains("<guid>" + SUPPLIER + "</guid>") && aviso.contains("<purchase_price>1.0000</purchase_price>")
				&& aviso.contains("<order_number>ZAM1</order_number>"));
		assertEquals(1, status(post(ruch, cancellation("AN60102", "WZ69999"))));
		assertEquals(0, status(post(ruch, cancellation("AN60101", "WZ60101"))));
		assertTrue(xnps("AN60101").contains("<cancelleddocumentnumber>WZ60101</cancelleddocumentnumber>"));
	}

	@Test
	public void correctDocumentLowersQuantitiesOfTheDocumentSentToSap() throws Exception {
		String tooMuch = post(ruch, correction("KOR60102", 11));
		assertTrue(tooMuch, status(tooMuch) == 1 && tooMuch.contains("Ilość po korekcie jest większa niż przed korektą dla towaru o indeksie 600001"));
		assertEquals(0, status(post(ruch, correction("KOR60101", 8))));
		String file = xnps("KOR60101");
		assertTrue(file, file.contains("<quantity>8.000</quantity>") && file.contains("<document_position_id>60002</document_position_id>"));
		assertEquals(8.0, Double.parseDouble(value("select correctedquantity from sapmaterialmovementproduct where sapmaterialmovementproductid = 60000")), 0);
	}

	@Test
	public void expectedOrderIsWrittenForTheStore() throws Exception {
		assertEquals(0, status(post(ruch, "<ws:saveExpectedOrder><expectedOrder><store><shortName>SKLEP 001</shortName><contractorType>STORE</contractorType></store>"
				+ "<supplier><shortName>DOSTAWCA1</shortName><contractorType>SUPPLIER</contractorType></supplier><supplyDate>2024-05-10T00:00:00</supplyDate>"
				+ "<orderNumber>APO/60101</orderNumber><orderPosition><productIndex>600002</productIndex><quantity>6.5</quantity><sapMeasureUnitCode>L</sapMeasureUnitCode>"
				+ "</orderPosition></expectedOrder></ws:saveExpectedOrder>")));
		String file = xnps("APO_60101");
		assertTrue(file, file.contains("<typ>3</typ>") && file.contains("<jmzam>2</jmzam>") && file.contains("<iloscjmzam>6.500</iloscjmzam>"));
	}

	@Test
	public void franchiseHolderReckonUpCarriesItsFile() throws Exception {
		assertEquals(0, status(post(ruch, "<ws:createFranchiseHolderReckonUp><franchiseHolderReckonUp><documentId>DOC60101</documentId><storeNumber>1</storeNumber>"
				+ "<reckonUpNumber>ROZL60101</reckonUpNumber><dateFrom>2024-04-01T00:00:00</dateFrom><dateTo>2024-04-30T00:00:00</dateTo><positions>"
				+ "<productIndex>600001</productIndex><description>Prowizja</description><netValue>100</netValue><vatValue>23</vatValue>"
				+ "<sapVatRateCode>S0</sapVatRateCode><grossValue>123</grossValue></positions><reckonUpFile><fileContent>Um96bGljemVuaWU=</fileContent>"
				+ "<contentType>text/plain</contentType></reckonUpFile></franchiseHolderReckonUp></ws:createFranchiseHolderReckonUp>")));
		String file = xnps("ROZL60101");
		assertTrue(file, file.contains("<filecontent>Um96bGljemVuaWU=</filecontent>") && file.contains("<vatrate>1</vatrate>"));
	}

	@Test
	public void referenceSaleNeedsKnownProducts() throws Exception {
		String unknown = post(ruch, referenceSale("699999"));
		assertTrue(unknown, status(unknown) == 1 && unknown.contains("[699999]"));
		assertEquals(0, status(post(ruch, referenceSale("600002"))));
		assertTrue(xnps("ReferSale").contains("<referencesaletype>3</referencesaletype>"));
	}

	@Test
	public void validateDocumentNamesProductsNotListedForTheRecipient() throws Exception {
		new NewSetupKey().create("Parametry programu", "Dokumenty", "Webservice", "url").set(ruch + "?wsdl");
		Document document = new Document();
		document.setIssuerGuid(STORE);
		document.setRecipientGuid("{6A1F0C2E-5B7D-4E0A-9C31-000000060001}");
		for (String index : new String[] { "600001", "600002" }) {
			DocumentPosition position = new DocumentPosition();
			position.setProductIndex(index);
			position.setQuantity(2.0);
			document.getPositions().add(position);
		}
		ValidationResult result = DocumentsWebServiceFacade.validateDocument(document);
		assertEquals(ValidationStatus.VALIDATE_ERROR, result.getStatus());
		assertEquals(Arrays.asList("600002"), result.getUnlistedProductIndexes());
		assertEquals("2,3", value("select listagg(response, ',') within group (order by artindex) from documentwebservicelog where psddestination = 'SKLEP 002'"));
	}

	/** Starts ForcomWebService for the chain, on the stand-in and a free port, as from its command line; returns its address. */
	public static String publish(String chain) throws Exception {
		StandIn.start();
		String[] db = StandIn.url().split(":");
		try (ServerSocket socket = new ServerSocket(0)) {
			String address = "http://localhost:" + socket.getLocalPort() + "/ForcomWebService";
			socket.close();
			ForcomWebService.main(new String[] { "-username=tests", "-password=D7C4", "-host=localhost", "-port=" + db[4], "-sid=" + db[5],
					"-webserviceaddress=" + address, "-chainname=" + chain });
			return address;
		}
	}

	/** Posts an operation's request, its operationId added; returns the answer. */
	public static String post(String address, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"http://imports.webservices.transfer.peltero.pl/\">"
					+ "<S:Body>" + body.replace("</ws:", "<operationId>op</operationId></ws:") + "</S:Body></S:Envelope>").getBytes(UTF_8));
		}
		try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	public static int status(String response) {
		Matcher m = Pattern.compile("<status>(\\d)</status>").matcher(response);
		assertTrue(response, m.find());
		return Integer.parseInt(m.group(1));
	}

	/** The newest XNPS file written for store 001 whose name holds the text, unpacked. */
	public static String xnps(String name) throws Exception {
		File[] files = new File(ExportType.getExportDirectory("XNPS"), "00000001").listFiles((d, n) -> n.contains(name));
		File file = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).get();
		try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
			return new String(in.readAllBytes(), "windows-1250");
		}
	}

	public static String value(String sql) throws Exception {
		try (Session s = new Session(); NamedFieldQuery q = s.createNamedFieldQuery(sql)) {
			ResultSet rs = q.executeQuery();
			assertTrue(sql, rs.next());
			return rs.getString(1);
		}
	}

	private static String document(String number, String issuer, String recipient, String... products) {
		StringBuilder sb = new StringBuilder("<ws:createDocument><document><issuerGuid>" + issuer + "</issuerGuid><recipientGuid>" + recipient
				+ "</recipientGuid><documentDate>2024-05-06T10:00:00</documentDate><documentType>8</documentType><documentSubType>1</documentSubType>"
				+ "<documentNumber>" + number + "</documentNumber>");
		for (String product : products)
			sb.append("<positions><productIndex>" + product + "</productIndex><quantity>5</quantity><purchasePrice>2.5</purchasePrice><measureUnitId>1</measureUnitId></positions>");
		return sb + "</document></ws:createDocument>";
	}

	private static String cancellation(String number, String cancelled) {
		return "<ws:cancelDocument><documentCancellation><storeNumber>1</storeNumber><cancellationNumber>" + number + "</cancellationNumber>"
				+ "<cancelledDocumentNumber>" + cancelled + "</cancelledDocumentNumber></documentCancellation></ws:cancelDocument>";
	}

	/** A correction of the seeded external return ZDD/60001 (600001: 10, 600002: 4) with 600001 at the quantity given. */
	private static String correction(String number, double quantity) {
		return "<ws:correctDocument><documentCorrection><storeNumber>1</storeNumber><correctionNumber>" + number + "</correctionNumber>"
				+ "<correctionDate>2024-05-08T00:00:00</correctionDate><correctedDocumentNumber>ZDD/60001</correctedDocumentNumber>"
				+ "<positions><productIndex>600001</productIndex><documentPositionId>60001</documentPositionId><correctQuantity>" + quantity
				+ "</correctQuantity><sapMeasureUnitCode>SZT</sapMeasureUnitCode></positions><positions><productIndex>600002</productIndex>"
				+ "<documentPositionId>60002</documentPositionId><correctQuantity>4</correctQuantity><sapMeasureUnitCode>L</sapMeasureUnitCode></positions>"
				+ "</documentCorrection></ws:correctDocument>";
	}

	private static String referenceSale(String product) {
		return "<ws:saveReferenceSale><referenceSale><storeNumber>1</storeNumber><sales><saleType>SALE_RANK</saleType><productIndex>" + product
				+ "</productIndex><salePeriodLength>28</salePeriodLength><quantity>3</quantity></sales></referenceSale></ws:saveReferenceSale>";
	}
}
