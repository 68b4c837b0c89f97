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
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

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

	@AfterClass
	public static void stop() throws Exception {
		stopPublished();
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
	public void firstCorrectionToZeroIsComparedWithTheOriginalQuantities() throws Exception {
		// ZDD/60001 as never corrected (NULL correctedquantity), whichever correction ran before
		try (Session s = new Session(); NamedFieldQuery q = s.createNamedFieldQuery("update sapmaterialmovementproduct set correctedquantity = null where sapmaterialmovementid = 60000")) {
			q.executeUpdate();
			s.commit();
		}
		String zero = post(ruch, correction("KOR60103", 0).replace("<correctQuantity>4<", "<correctQuantity>0<"));
		assertEquals(zero, 0, status(zero));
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
	public void referenceSaleFileIsNamedByTheDayAnd24HourTime() throws Exception {
		String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertEquals(0, status(post(ruch, referenceSale("600001"))));
		File[] files = new File(ExportType.getExportDirectory("XNPS"), "00000001").listFiles((d, n) -> n.contains("ReferSale"));
		String name = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).get().getName();
		assertTrue(name, name.startsWith("XNPS_00000001ReferSale0" + day));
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
			published.add(address);
			return address;
		}
	}

	private static final List<String> published = new ArrayList<>();

	/**
	 * Stops the services that publish started, as Endpoint.stop does (their executor, then their HTTP server, which would
	 * keep the JVM alive): ForcomWebService.main keeps no endpoint, so they are found in JAX-WS's servers by address.
	 */
	public static synchronized void stopPublished() throws Exception {
		Method instance = Class.forName("com.sun.xml.ws.transport.http.server.ServerMgr").getDeclaredMethod("getInstance");
		instance.setAccessible(true);
		java.lang.reflect.Field field = instance.getReturnType().getDeclaredField("servers");
		field.setAccessible(true);
		Map<?, ?> servers = (Map<?, ?>) field.get(instance.invoke(null));
		for (String address : published) {
			URL url = new URL(address);
			Object state = servers.remove(new InetSocketAddress(url.getHost(), url.getPort()));
			Method getServer = state.getClass().getDeclaredMethod("getServer");
			getServer.setAccessible(true);
			HttpServer server = (HttpServer) getServer.invoke(state);
			((ExecutorService) server.getExecutor()).shutdown();
			server.stop(0);
		}
		published.clear();
		chains.clear();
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

	// Products, features and flags, assortment and conditions, prices, promotions, delivery schedules (issue 14), on the chains that offer them.
	// From the seed: groups 70 and 7001, class and markup level 70011/70001, supplier DOST WS, features 'Kolor WS',
	// 'Producenci'; products 7000xx are made here. An operation without operationId is posted with the prefix p.
	private static final java.util.Map<String, String> chains = new java.util.HashMap<>();

	/** ForcomWebService of the chain, published once. */
	public static synchronized String chain(String name) throws Exception {
		if (!chains.containsKey(name))
			chains.put(name, publish(name));
		return chains.get(name);
	}

	/** storeProduct (saveProduct for op "saveProduct") of a product of group 7001 with one code, VAT 23% from 2020. */
	public static String product(String op, String index, String name, String plu) {
		return "<ws:" + op + "><product><productIndex>" + index + "</productIndex><hierarchyIndex>7001</hierarchyIndex><hierarchyName>Napoje WS</hierarchyName>"
				+ (name == null ? "" : "<name>" + name + "</name>") + "<receiptName>" + index + "</receiptName><productType>4</productType>"
				+ "<saleMeasureUnitId>1</saleMeasureUnitId><weighted>false</weighted><activityStatus>0</activityStatus><discountable>true</discountable>"
				+ "<supplySource>0</supplySource><accountingGroupNumber>1</accountingGroupNumber><commissionGroupNumber>1</commissionGroupNumber>"
				+ "<multiPrice>false</multiPrice><ownProduct>true</ownProduct><saleAgeLimit>0</saleAgeLimit><purchaseAgeLimit>0</purchaseAgeLimit><weighttype>0</weighttype>"
				+ "<increasedRisk>false</increasedRisk><selfServiceNotAllowed>false</selfServiceNotAllowed><quantityRequired>false</quantityRequired>"
				+ "<securityWeight>0</securityWeight><weightTolerance>0</weightTolerance><vatRateList><vatRateId>1</vatRateId><beginDate>2020-01-01T00:00:00</beginDate>"
				+ "<endDate>2099-12-31T00:00:00</endDate></vatRateList><pluList><pluCode>" + plu + "</pluCode><measureUnitId>1</measureUnitId><mainCode>true</mainCode>"
				+ "</pluList></product></ws:" + op + ">";
	}

	@Test
	public void productIsSavedWithItsCodeAndRenamedLater() throws Exception {
		assertEquals(0, status(post(chain("duzyben"), product("storeProduct", "700011", "Woda WS", "5900000700113"))));
		assertEquals("Woda WS 7001 70011 5900000700113 1", value("select t.snazwa || ' ' || t.sgrindex || ' ' || t.lklasaref || ' ' || p.splu || ' ' || t.byvat"
				+ " from towar t, plu p where p.ltowarref = t.ltowarref and t.sartindex = '700011'"));
		assertEquals("Napoje WS", value("select snazwa from towar where sgrindex = '7001' and bycode = 2"));
		assertEquals(0, status(post(chain("hds"), product("saveProduct", "700011", "Woda gazowana WS", "5900000700120"))));
		assertEquals("Woda gazowana WS 5900000700120", value("select t.snazwa || ' ' || listagg(p.splu, ',') within group (order by p.splu)"
				+ " from towar t, plu p where p.ltowarref = t.ltowarref and t.sartindex = '700011' group by t.snazwa"));
		String noName = post(chain("duzyben"), product("storeProduct", "700012", null, "5900000700137"));
		assertTrue(noName, status(noName) == 1 && noName.contains("[Product] Brak wymaganej wartości pola name"));
		String badCheckDigit = post(chain("duzyben"), product("storeProduct", "700012", "Sok WS", "5900000700130"));
		assertTrue(badCheckDigit, status(badCheckDigit) == 0 && badCheckDigit.contains("Błędna cyfra kontrolna (jest '0', miało być '7')"));
	}

	@Test
	public void featuresAndFlagsAreSetOnProductsAndGroups() throws Exception {
		String eurocash = chain("kontigo");
		assertEquals(0, status(post(eurocash, product("storeProduct", "700013", "Kawa WS", "5900000700212"))));
		assertEquals(0, status(post(eurocash, feature("saveProductFeature", "productIndex", "700013", "niebieski", ""))));
		assertEquals(0, status(post(eurocash, feature("saveStoreProductFeature", "productIndex", "700013", "zielony", "<recipients>SKLEP 001</recipients>"))));
		assertEquals(0, status(post(eurocash, feature("saveProductGroupFeature", "groupIndex", "7001", "czerwony", ""))));
		assertEquals(0, status(post(eurocash, feature("saveStoreProductGroupFeature", "groupIndex", "7001", "biały", "<recipients>SKLEP 001</recipients>"))));
		assertEquals("700013 niebieski, 7001 czerwony", value("select listagg(nvl(t.sartindex, t.sgrindex) || ' ' || w.swartosc, ', ') within group (order by t.bycode desc)"
				+ " from cechatowaru c, towar t, cechatowwartosc w where c.lcechatowklasaref = 70201 and t.ltowarref = c.ltowarref"
				+ " and w.lcechatowwartoscref = c.lcechatowwartoscref and t.sgrindex = '7001'"));
		assertEquals("zielony, biały", value("select listagg(w.swartosc, ', ') within group (order by t.bycode desc) from store_product_feature f, towar t,"
				+ " cechatowwartosc w where f.recipient_id = 2 and f.deleted = 0 and t.ltowarref = f.product_id and w.lcechatowwartoscref = f.value_id and t.sgrindex = '7001'"));
		String unknown = post(eurocash, feature("saveProductFeature", "productIndex", "700013", "x", "").replace("Kolor WS", "Brak WS"));
		assertTrue(unknown, status(unknown) == 1 && unknown.contains("W systemie brak cechy o nazwie Brak WS"));
		assertEquals(0, status(post(eurocash, "<p:setProductBlockedToExport xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productIndexes>700013</productIndexes>"
				+ "<isBlocked>true</isBlocked></p:setProductBlockedToExport>")));
		assertEquals(0, status(post(eurocash, "<p:setProductClass xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productIndexes>700013</productIndexes>"
				+ "<productClassName>Druga WS</productClassName></p:setProductClass>")));
		assertEquals("1 70012", value("select bzablokowany || ' ' || lklasaref from towar where sartindex = '700013'"));
	}

	/** A value of the feature 'Kolor WS' of a product or group (dimension: productIndex or groupIndex), with more elements (recipients). */
	private static String feature(String op, String dimension, String index, String value, String more) {
		return "<p:" + op + " xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><" + dimension + ">" + index + "</" + dimension + ">"
				+ "<featureName>Kolor WS</featureName><featureValue>" + value + "</featureValue>" + more + "</p:" + op + ">";
	}

	@Test
	public void deliverySchedulesAndPriceListsAreSaved() throws Exception {
		String eurocash = chain("duzyben");
		assertEquals(0, status(post(eurocash, "<ws:saveDeliverySchedules><deliverySchedules><recipientShortName>SKLEP 001</recipientShortName><schedules>"
				+ "<guid>{7A9C0E10-0000-0000-0000-000000070401}</guid><offer>Oferta WS</offer><terms><expectedDeliveryTime>2030-01-10T08:00:00</expectedDeliveryTime>"
				+ "<maxOrderTime>2030-01-08T12:00:00</maxOrderTime></terms></schedules></deliverySchedules></ws:saveDeliverySchedules>")));
		assertEquals("Oferta WS 0 1", value("select s.offer || ' ' || s.incomplete || ' ' || count(*) from delivery_schedule s, delivery_schedule_term t"
				+ " where t.delivery_schedule_guid = s.guid and t.recipient_id = 2 and s.guid = '{7A9C0E10-0000-0000-0000-000000070401}' group by s.offer, s.incomplete"));
		assertEquals("2030-01-10 08.00 2030-01-08 12.00", value("select to_char(expected_delivery_time, 'YYYY-MM-DD HH24.MI') || ' '"
				+ " || to_char(max_order_time, 'YYYY-MM-DD HH24.MI') from delivery_schedule_term where delivery_schedule_guid = '{7A9C0E10-0000-0000-0000-000000070401}'"));
		assertEquals(0, status(post(eurocash, priceList("DOST WS", "{7A9C0E10-0000-0000-0000-000000070402}"))));
		// a schedule not known yet is made, marked incomplete
		assertEquals("Cennik WS 70301 1", value("select p.name || ' ' || p.supplier_id || ' ' || s.incomplete from price_list p, delivery_schedule s"
				+ " where s.guid = p.delivery_schedule_guid and p.price_list_guid = '{7A9C0E10-0000-0000-0000-000000070501}'"));
		String unknown = post(eurocash, priceList("BRAK WS", null));
		assertTrue(unknown, status(unknown) == 1 && unknown.contains("Brak dostawcy o nazwie \"BRAK WS\""));
	}

	private static String priceList(String supplier, String schedule) {
		return "<ws:savePriceList><priceList><guid>{7A9C0E10-0000-0000-0000-000000070501}</guid><name>Cennik WS</name><supplierShortName>" + supplier
				+ "</supplierShortName>" + (schedule == null ? "" : "<deliveryScheduleGuid>" + schedule + "</deliveryScheduleGuid>") + "</priceList></ws:savePriceList>";
	}

	@Test
	public void assortmentOfAGroupAndOfAStoreIsSavedWithItsConditions() throws Exception {
		// HDS (as CaptainMike): product 700101 in the assortment group ASORT WS, with a sale and a purchase condition; a new sale price replaces it
		assertEquals(0, status(post(chain("hds"), productAssortment("{7A9C0E10-4F2B-4C6D-8E1A-000000070306}", "6.99"))));
		assertEquals(0, status(post(chain("hds"), productAssortment("{7A9C0E10-4F2B-4C6D-8E1A-000000070306}", "6.49"))));
		assertEquals("1 50 6.49 4.8 12.0", value("select a.baktywna || ' ' || a.maximalorderquantity || ' ' || ws.dcenasprzed || ' ' || wz.dcenazak || ' '"
				+ " || wz.dprzelicznikzam2sprz from asortpoz2 a, warsprz ws, warzak wz where a.ltowarref = 70112 and a.lodbiorcaref = 70306"
				+ " and ws.ltowarref = 70112 and ws.ldlafirmaref = 70306 and wz.ltowarref = 70112 and wz.ldlafirmaref = 70306 and wz.lodfirmaref = 70301"));
		String store = post(chain("hds"), productAssortment("{7A9C0E10-4F2B-4C6D-8E1A-000000070305}", "6.99"));
		assertTrue(store, status(store) == 1 && store.contains("Nie odnaleziono firmy o typie Grupa firm (podtyp asortymentowa)"));
		// Ruch: the first assortment of store 7001 must be complete; its new supplier is made
		String partial = post(ruch, storeAssortment(false));
		assertTrue(partial, status(partial) == 1 && partial.contains("Pierwszy eksport dla sklepu musi być eksportem kompletnym."));
		assertEquals(0, status(post(ruch, storeAssortment(true))));
		assertEquals(0, status(post(ruch, document("PZ/60105", SUPPLIER, "{7A9C0E10-4F2B-4C6D-8E1A-000000070305}", "700101"))));
		assertEquals("NOWY WS 7.49 5.1 6.0 N-1", value("select f.skrnazwa || ' ' || ws.dcenasprzed || ' ' || wz.dcenazak || ' ' || wz.dprzelicznikzam2sprz || ' '"
				+ " || wz.sindextowardost from firma f, warsprz ws, warzak wz where ws.ltowarref = 70112 and ws.ldlafirmaref = 70305"
				+ " and wz.ltowarref = 70112 and wz.ldlafirmaref = 70305 and f.lfirmaref = wz.lodfirmaref"));
	}

	@Test
	public void productAssortmentSentAgainTakesItsNewMaximalOrderQuantity() throws Exception {
		String group = "{7A9C0E10-4F2B-4C6D-8E1A-000000070306}";
		assertEquals(0, status(post(chain("hds"), productAssortment(group, "6.49"))));
		assertEquals(0, status(post(chain("hds"), productAssortment(group, "6.49").replace("<maximalOrderQuantity>50<", "<maximalOrderQuantity>60<"))));
		assertEquals("60", value("select maximalorderquantity from asortpoz2 where ltowarref = 70112 and lodbiorcaref = 70306"));
	}

	/** saveProductAssortment of 700101 for the recipient, April 2031, from DOST WS at 4.80 per 12. */
	private static String productAssortment(String recipient, String salePrice) {
		return "<ws:saveProductAssortment><assortment><recipientGuid>" + recipient + "</recipientGuid><completeExport>false</completeExport><productIndex>700101"
				+ "</productIndex><activityStatus>0</activityStatus><maximalOrderQuantity>50</maximalOrderQuantity><saleConditions><beginDate>2031-04-01T00:00:00"
				+ "</beginDate><endDate>2031-04-30T00:00:00</endDate><grossSalePrice>" + salePrice + "</grossSalePrice></saleConditions><purchaseConditions><supplier>"
				+ "<shortName>DOST WS</shortName><contractorType>SUPPLIER</contractorType></supplier><orderMeasureUnitCode>1</orderMeasureUnitCode><purchasePrice>4.8"
				+ "</purchasePrice><beginDate>2031-04-01T00:00:00</beginDate><endDate>2031-04-30T00:00:00</endDate><orderToSaleMeasureUnitFactor>12"
				+ "</orderToSaleMeasureUnitFactor><supplierIndex>D-101</supplierIndex></purchaseConditions></assortment></ws:saveProductAssortment>";
	}

	/** Ruch saveAssortment of store 7001: 700101 sold at 7.49 in 2030, bought from the new supplier NOWY WS at 5.10 per 6. */
	private static String storeAssortment(boolean complete) {
		return "<ws:saveAssortment><assortment><storeNumber>7001</storeNumber><completeExport>" + complete + "</completeExport><positions><productIndex>700101"
				+ "</productIndex><activityStatus>0</activityStatus><orderingMandatory>false</orderingMandatory><localOrderingDisallowed>false</localOrderingDisallowed>"
				+ "<productCategory>REGULAR</productCategory><maximalOrderQuantity>100</maximalOrderQuantity><saleConditions><sapSaleMeasureUnitCode>SZT"
				+ "</sapSaleMeasureUnitCode><grossSalePrice>7.49</grossSalePrice><beginDate>2030-01-01T00:00:00</beginDate><endDate>2030-12-31T00:00:00</endDate>"
				+ "</saleConditions><purchaseConditions><supplier><shortName>NOWY WS</shortName><name>Nowy dostawca WS</name></supplier><purchasePrice>5.1"
				+ "</purchasePrice><sapOrderMeasureUnitCode>SZT</sapOrderMeasureUnitCode><orderToSaleMeasureUnitFactor>6</orderToSaleMeasureUnitFactor>"
				+ "<supplierIndex>N-1</supplierIndex></purchaseConditions></positions></assortment></ws:saveAssortment>";
	}

	@Test
	public void promotionsAreSavedWithTheirConditions() throws Exception {
		// a simple promotion (Eurocash) of 700102 for store 001: numbered from the sequence, a sale and a purchase condition; sent again, it is not doubled
		String eurocash = chain("duzyben");
		assertEquals(0, status(post(eurocash, simplePromotion("9.99"))));
		assertEquals(0, status(post(eurocash, simplePromotion("8.99"))));
		assertEquals("Promocja WS WS/ 8.99 3.9 1", value("select p.snazwa || ' ' || substr(p.snrpromocji, 1, 3) || ' ' || ws.dcenasprzed || ' ' || wz.dcenazak"
				+ " || ' ' || count(*) over () from promocja p, warsprz ws, warzak wz where p.sguid = '{7A9C0E10-0000-0000-0000-000000070701}'"
				+ " and ws.lpromoref = p.lpromocjaref and wz.lpromoref = p.lpromocjaref"));
		String unknown = post(eurocash, simplePromotion("9.99").replace("<productIndex>700102", "<productIndex>709999"));
		assertTrue(unknown, status(unknown) == 1 && unknown.contains("Brak towaru o indeksie \"709999\""));
		// Ruch: a store's promotion list, its condition (2 pieces) and benefit (50%)
		assertEquals(0, status(post(ruch, "<ws:savePromotions><promotionList><storeNumber>7001</storeNumber><promotions><updateType>MODI</updateType>"
				+ "<promotionId>RUCH-WS-1</promotionId><promotionName>2 za 1 WS</promotionName><dateFrom>2031-03-01T00:00:00</dateFrom><dateTo>2031-03-31T00:00:00</dateTo>"
				+ "<single>false</single><conditions><productIndex>700102</productIndex><requiredQuantity>2</requiredQuantity></conditions><benefits>"
				+ "<productIndex>700102</productIndex><rebateType>%</rebateType><rebateValue>50</rebateValue></benefits></promotions></promotionList></ws:savePromotions>")));
		assertEquals("2 za 1 WS 2.0 50.0", value("select p.snazwa || ' ' || w.dwymaganailosc || ' ' || k.dwartoscrabatu from promocja p, promocjawarunek w,"
				+ " promocjakorzysc k where p.sguid = 'RUCH-WS-1' and w.lpromocjaref = p.lpromocjaref and k.lpromocjaref = p.lpromocjaref"));
	}

	private static String simplePromotion(String salePrice) {
		return "<ws:createSimplePromotion><promotion><guid>{7A9C0E10-0000-0000-0000-000000070701}</guid><name>Promocja WS</name><recipientShortName>SKLEP 001"
				+ "</recipientShortName><purchaseConditionDateFrom>2031-02-01T00:00:00</purchaseConditionDateFrom><purchaseConditionDateTo>2031-02-14T00:00:00"
				+ "</purchaseConditionDateTo><saleConditionDateFrom>2031-02-07T00:00:00</saleConditionDateFrom><saleConditionDateTo>2031-02-14T00:00:00"
				+ "</saleConditionDateTo><flyer>true</flyer><modificationBlockade><store>true</store><regionalHq>false</regionalHq><mainHq>false</mainHq>"
				+ "</modificationBlockade><printPromotionLabel>true</printPromotionLabel><positions><productIndex>700102</productIndex><salePrice>" + salePrice
				+ "</salePrice><purchaseCondition><purchasePrice>3.9</purchasePrice><supplierShortName>DOST WS</supplierShortName><measureUnitCode>SZT"
				+ "</measureUnitCode><orderToSaleMeasureUnitFactor>1</orderToSaleMeasureUnitFactor></purchaseCondition></positions></promotion></ws:createSimplePromotion>";
	}
}
