/*
 * Integration tests that post SOAP-style XML bodies to web service endpoints published for
 * individual chains, then check the reply status or text and the rows or files the call leaves
 * behind. The shared helpers from WebServiceTests carry the flow: publish or chain gives an
 * endpoint address, post sends a body and returns the raw reply, status reads the numeric result
 * (0 for success, 1 for a rejected call in these tests), and value or xnps read the outcome back.
 * Small private builders assemble repeated XML fragments so each test only varies the fields it
 * checks. A local HTTP server for the store portal is started lazily by the test that needs it and
 * stopped once after all tests.
 */
package pl.peltero.transfer.webservices.junit.custom;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.STORE;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.SUPPLIER;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.post;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.status;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.value;
import static pl.peltero.transfer.webservices.junit.WebServiceTests.xnps;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.HttpReader;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.PortalTokenResponseParser;
import pl.peltero.transfer.webservices.junit.WebServiceTests;

/** The chains' own operations: HDS (orders of stores, undelivered documents), through ForcomWebService started for the chain. */
@RunWith(JUnit4.class)
public class CustomWebServiceTests {
	/**
	 * Address of the endpoint published under the name "hds", set once before any test runs and
	 * shared by the order and undelivered-document tests.
	 */
	private static String hds;

	/**
	 * Runs once per class, so the endpoint is published a single time and reused by every test
	 * method.
	 */
	@BeforeClass
	public static void start() throws Exception {
		hds = WebServiceTests.publish("hds");
	}

	@Test
	public void hdsOrderIsWrittenWithItsValues() throws Exception {
		// Posts an order with two positions from the seeded store to the seeded supplier and
		// requires status 0.
		assertEquals(0, status(post(hds, "<ws:createOrder><order><issuerGuid>" + STORE + "</issuerGuid><recipientGuid>" + SUPPLIER + "</recipientGuid>"
				+ "<orderNumber>ZAM/60101</orderNumber><date>2024-05-06T00:00:00</date><supplyDate>2024-05-09T00:00:00</supplyDate><mandatory>true</mandatory>"
				+ position("600001", 2.5, 3) + position("600002", 1.999, 2) + "</order></ws:createOrder>")));
		// Reads the written file by the order number with the slash written as an underscore.
		String file = xnps("ZAM_60101");
		// net 2.50 * 3 + 1.999 * 2 = 11.498; gross 7.50 at 23% and 3.998 at 8%
		assertTrue(file, file.contains("<wartoscnetto>11.50</wartoscnetto>") && file.contains("<wartoscbrutto>13.55</wartoscbrutto>")
				&& file.contains("<mandatory>1</mandatory>"));
		// Same order shape, but the recipient is the store itself instead of the supplier, so the
		// service must reject it.
		String again = post(hds, "<ws:createOrder><order><issuerGuid>" + STORE + "</issuerGuid><recipientGuid>" + STORE + "</recipientGuid>"
				+ "<orderNumber>ZAM/60102</orderNumber><date>2024-05-06T00:00:00</date><supplyDate>2024-05-09T00:00:00</supplyDate><mandatory>true</mandatory>"
				+ position("600001", 2.5, 3) + "</order></ws:createOrder>");
		// The rejection has status 1 and a message saying no company of the supplier type was
		// found for the recipient.
		assertTrue(again, status(again) == 1 && again.contains("Nie odnaleziono firmy o typie Dostawca"));
	}

	@Test
	public void hdsUndeliveredDocumentIsRecorded() throws Exception {
		// Reports a document of type 8, subtype 1, from the seeded supplier to the seeded store.
		assertEquals(0, status(post(hds, "<ws:reportUndeliveredDocument><undeliveredDocument><storeGuid>" + STORE + "</storeGuid><documentType>8</documentType>"
				+ "<documentSubType>1</documentSubType><contractorGuid>" + SUPPLIER + "</contractorGuid><externalDocumentNumber>FV/60101</externalDocumentNumber>"
				+ "<externalDocumentDate>2024-05-06T00:00:00</externalDocumentDate></undeliveredDocument></ws:reportUndeliveredDocument>")));
		// Concatenates the stored store, contractor, type, subtype and date columns into one
		// string so one comparison checks them all; the date column comes back in its numeric
		// form.
		assertEquals("2 60000 8 1 45418.0", value("select store_id || ' ' || contractor_id || ' ' || document_type || ' ' || document_subtype || ' '"
				+ " || external_document_date from undelivered_document where external_document_number = 'FV/60101'"));
	}

	/**
	 * Builds one order position; price and quantity go through Java's double-to-string conversion,
	 * so 3 is sent as 3.0 and 1.999 stays 1.999, and the same quantity is used for both the sale
	 * and the order unit.
	 */
	private static String position(String product, double price, double quantity) {
		return "<positions><productIndex>" + product + "</productIndex><saleMeasureUnitId>1</saleMeasureUnitId><orderMeasureUnitId>1</orderMeasureUnitId>"
				+ "<purchasePrice>" + price + "</purchasePrice><quantityInSaleMeasureUnit>" + quantity + "</quantityInSaleMeasureUnit>"
				+ "<quantityInOrderMeasureUnit>" + quantity + "</quantityInOrderMeasureUnit></positions>";
	}

	// The chains' product, query and portal operations (issue 14): Ruch, MediaExpert, Ckt (seed as in WebServiceTests; portal stand-in on port 18090).
	private static HttpServer portal;

	/**
	 * Runs once after all tests: the portal server exists only if the portal test ran, hence the
	 * null check, and the published endpoints are always released afterwards.
	 */
	@org.junit.AfterClass
	public static void stopPortal() throws Exception {
		if (portal != null)
			portal.stop(0);
		WebServiceTests.stopPublished();
	}

	@Test
	public void ruchSapComposedProductIsSavedWithItsFeaturesAndStoreAttribute() throws Exception {
		// Endpoint for the chain published under "ruch".
		String ruch = WebServiceTests.chain("ruch");
		// The shared product builder emits product type 4; the replace switches it to 101 before
		// posting.
		assertEquals(0, status(post(ruch, WebServiceTests.product("storeProduct", "700021", "Zestaw WS", "5900000700229").replace("<productType>4<", "<productType>101<"))));
		// Reads the stored type and stock flag plus all feature values joined in feature-class
		// order, so the expected string fixes both the values and their order; the type read back
		// is 4 although 101 was sent.
		assertEquals("4 0 tak S003 K003", value("select t.bytyp || ' ' || t.stockmanagement || ' ' || listagg(w.swartosc, ' ') within group (order by c.lcechatowklasaref)"
				+ " from towar t, cechatowaru c, cechatowwartosc w where t.sartindex = '700021' and c.ltowarref = t.ltowarref"
				+ " and w.lcechatowwartoscref = c.lcechatowwartoscref group by t.bytyp, t.stockmanagement"));
		// A numeric store area value is accepted and stored as an attribute of company 2 under the
		// given data-type GUID.
		assertEquals(0, status(post(ruch, attribute("250"))));
		assertEquals("250", value("select value from companyattribute where lfirmaref = 2 and guiddatatype = '{7A9C0E10-4F2B-4C6D-8E1A-000000070602}'"));
		// A value with a letter fails the attribute's format pattern, giving status 1 and a
		// message that names the attribute and the value.
		String letters = post(ruch, attribute("25a"));
		assertTrue(letters, status(letters) == 1 && letters.contains("Format atrybutu Powierzchnia sklepu WS (25a) niezgodny ze wzorcem"));
	}

	/**
	 * Builds an attribute request that addresses the store by short name and contractor type
	 * instead of a GUID.
	 */
	private static String attribute(String value) {
		return "<ws:saveContractorAttribute><contractorAttribute><contractor><shortName>SKLEP 001</shortName><contractorType>STORE</contractorType></contractor>"
				+ "<attributeName>Powierzchnia sklepu WS</attributeName><attributeValue>" + value + "</attributeValue></contractorAttribute></ws:saveContractorAttribute>";
	}

	@Test
	public void mediaExpertGroupIsCreatedAndProductStatusReadFromTheCdnQueue() throws Exception {
		String me = WebServiceTests.chain("mediaexpert");
		// Creates a product group from a four-digit hierarchy index; the group is then found in
		// the product table by that index.
		assertEquals(0, status(post(me, "<ws:createGroupForEsb><simplifiedProductGroup><name>RTV WS</name><hierarchyIndex>7003</hierarchyIndex>"
				+ "</simplifiedProductGroup></ws:createGroupForEsb>")));
		assertEquals("RTV WS 2", value("select snazwa || ' ' || bycode from towar where sgrindex = '7003'"));
		// A three-digit hierarchy index is rejected with a message about the hierarchy code
		// format.
		String badIndex = post(me, "<ws:createGroupForEsb><simplifiedProductGroup><name>RTV</name><hierarchyIndex>700</hierarchyIndex></simplifiedProductGroup></ws:createGroupForEsb>");
		assertTrue(badIndex, status(badIndex) == 1 && badIndex.contains("Nieprawidłowy format kodu hierarchii produktów"));
		// Puts a failed product export with a description straight into the export queue,
		// committing before the service is asked so it can see the row.
		try (pl.peltero.db.Session s = new pl.peltero.db.Session()) {
			s.createNamedFieldQuery("insert into exportcdn (exporttype, exportedentityid, status, additionalinfo) values ('product', 70111, 3,"
					+ " '<additionalinfo><description>Brak grupy w XL</description></additionalinfo>')").executeUpdate();
			s.commit();
		}
		// Product 700100 corresponds to the queued entity 70111, so its state is reported as an
		// error carrying the queued description.
		assertEquals("XlError Brak grupy w XL", productStatus(me, "700100"));
		// An index with no product gives only the state word, with no details.
		assertEquals("ProductIndexNotFound", productStatus(me, "709999"));
	}

	/**
	 * Reduces the reply to "state details": the regex captures the productState word and the
	 * optional detailsMessage text; when no details are present the result ends in a space, which
	 * trim removes, so "ProductIndexNotFound " becomes "ProductIndexNotFound".
	 */
	private static String productStatus(String me, String index) throws Exception {
		return post(me, "<ws:checkProductStatus><productIndex>" + index + "</productIndex></ws:checkProductStatus>")
				.replaceAll("(?s).*<productState>(\\w+)</productState>(?:<detailsMessage>(.*)</detailsMessage>)?.*", "$1 $2").trim();
	}

	@Test
	public void cktPropositionIsCreatedAndFound() throws Exception {
		// Endpoint for the chain published under "ckt"; its operations use the namespace of the
		// imports web services.
		String ckt = WebServiceTests.chain("ckt");
		// Creates a product proposition for the store and keeps only the digits inside the return
		// element, which is the new product index used by every later step.
		String index = post(ckt, "<p:createProductProposition xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productProposition>"
				+ "<productName>Sok jabłkowy WS</productName><productShortName>SOK JABŁKOWY WS</productShortName><productType>4</productType><vatRateId>2</vatRateId>"
				+ "<saleMeasureUnitId>1</saleMeasureUnitId><productGroupIndex>7001</productGroupIndex><pluList><splu>5900000700311</splu><njm>1</njm></pluList>"
				+ "<producer>Sadownik WS</producer><isWeightProduct>0</isWeightProduct><stockManagement>true</stockManagement></productProposition>"
				+ "<storeGuid>" + STORE + "</storeGuid></p:createProductProposition>").replaceAll("(?s).*<return>(\\d+)</return>.*", "$1");
		// Looking up the product by the proposition's PLU must return the new index and the
		// producer as a feature value.
		String product = post(ckt, "<p:getProduct xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><pluCode>5900000700311</pluCode></p:getProduct>");
		assertTrue(product, product.contains("<productIndex>" + index + "</productIndex>") && product.contains("<featureValue>Sadownik WS</featureValue>"));
		// The name filter is case-insensitive, so mixed-case "JABŁKOWY ws" matches the stored
		// name, and exactly one product is found.
		String found = post(ckt, "<p:getProducts xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productFilter><caseInsesitiveProductName>JABŁKOWY ws"
				+ "</caseInsesitiveProductName></productFilter></p:getProducts>");
		assertTrue(found, found.contains("<productIndex>" + index + "</productIndex>") && found.contains("<foundProducts>1</foundProducts>"));
		// Adds the new product to the store's assortment; the reply is not checked here, only the
		// resulting row.
		post(ckt, "<p:addProductToAssortment xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productIndex>" + index + "</productIndex><storeGuid>"
				+ STORE + "</storeGuid></p:addProductToAssortment>");
		// The assortment row for recipient 2 must be active.
		assertEquals("1", value("select a.baktywna from asortpoz2 a, towar t where t.sartindex = '" + index + "' and a.ltowarref = t.ltowarref and a.lodbiorcaref = 2"));
		// A proposition that has only been created and placed in the assortment reports status
		// New.
		assertTrue(post(ckt, "<p:getPropositionStatus xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productIndex>" + index + "</productIndex>"
				+ "</p:getPropositionStatus>").contains("<return>New</return>"));
		// A second proposition with the same PLU must be refused with a message that this PLU
		// already exists.
		String again = post(ckt, "<p:createProductProposition xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><productProposition>"
				+ "<productName>Sok WS</productName><productShortName>SOK WS</productShortName><productType>4</productType><vatRateId>2</vatRateId>"
				+ "<productGroupIndex>7001</productGroupIndex><pluList><splu>5900000700311</splu></pluList></productProposition><storeGuid>" + STORE
				+ "</storeGuid></p:createProductProposition>");
		assertTrue(again, again.contains("Towaru o PLU 5900000700311 istnieje już w bazie Centrali"));
	}

	@Test
	public void cktReadsDeliveriesAndTokenFromTheStorePortal() throws Exception {
		// The portal operations read from the local HTTP server on port 18090, which is started
		// only once and kept in the static field for the other tests and for the after-class stop.
		String ckt = WebServiceTests.chain("ckt");
		if (portal == null)
			portal = stubs.portal.Portal.start(18090, "ws", "portal");
		// The delivery reply must carry the transport id and arrival time built from the requested
		// store and date.
		String eta = post(ckt, portalRequest("getEtaDeliveries"));
		assertTrue(eta, eta.contains("<transportId>S17/2030-01-10</transportId>") && eta.contains("<arrivalTime>2030-01-10T23:59:59"));
		// The token reply is compared with a fixed expected value.
		String token = post(ckt, portalRequest("getPortalToken"));
		assertTrue(token, token.contains("<token>UzE3LzIwMzAtMDEtMTA=</token>"));
		// Dropping the store number element from the request makes the service answer with a
		// message that the store symbol is required.
		String noStore = post(ckt, portalRequest("getPortalToken").replace("<portalStoreNumber>S17</portalStoreNumber>", ""));
		assertTrue(noStore, noStore.contains("Brak wymaganego symbolu sklepu"));
	}

	@Test
	public void portalAnswerWithoutContentEncodingIsRead() throws Exception {
		// A local server on port 0 gets an ephemeral port, read back below; it answers every path
		// with a fixed XML body and no Content-Encoding header.
		HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		plain.createContext("/", x -> {
			byte[] body = "<PortalToken><Token>S17</Token></PortalToken>".getBytes(StandardCharsets.UTF_8);
			// Sends the exact body length before writing; closing the exchange ends the response.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		plain.start();
		// The server is stopped in finally so a failed assertion does not leave it running.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + plain.getAddress().getPort() + "/token").openConnection();
			// Reads the connection straight through HttpReader with the token parser, checking
			// that a reply without content encoding still yields the token.
			assertEquals("S17", HttpReader.read(c, "",
					new PortalTokenResponseParser()).getToken());
		} finally {
			plain.stop(0);
		}
	}

	/**
	 * Both portal operations take the same body, store number S17 and one date, differing only in
	 * the operation element name.
	 */
	private static String portalRequest(String op) {
		return "<p:" + op + " xmlns:p=\"http://imports.webservices.transfer.peltero.pl/\"><portalStoreNumber>S17</portalStoreNumber><date>2030-01-10T00:00:00</date></p:" + op + ">";
	}

	@Test
	public void mediaExpertProductIsMadeWithAnIndexBasedCodeAndGetsTodaysPrices() throws Exception {
		String me = WebServiceTests.chain("mediaexpert");
		// Creates a product from the shared builder with index 700055, symbol TV-55-WS and a given
		// PLU.
		assertEquals(0, status(post(me, esbProduct("700055", "TV-55-WS", "5900000700410"))));
		// the code made from the index (prefix 20), the main supplier CDZ, the symbol as a feature
		assertEquals("5900000700410,2000007000551 70302 TV-55-WS", value("select listagg(p.splu, ',') within group (order by p.splu desc) || ' '"
				+ " || t.lglownydostawcaref || ' ' || w.swartosc from towar t, plu p, cechatowaru c, cechatowwartosc w where t.sartindex = '700055'"
				+ " and p.ltowarref = t.ltowarref and c.ltowarref = t.ltowarref and c.lcechatowklasaref = 70206 and w.lcechatowwartoscref = c.lcechatowwartoscref"
				+ " group by t.lglownydostawcaref, w.swartosc"));
		// A second product with the same symbol is refused with a message that the symbol is
		// already assigned to another product.
		String sameSymbol = post(me, esbProduct("700056", "TV-55-WS", "5900000700427"));
		assertTrue(sameSymbol, status(sameSymbol) == 1 && sameSymbol.contains("Symbol TV-55-WS jest już przypisany do innego towaru."));
		// prices of 700100 for the default recipient (WSZYSTKIE WS) from today; the purchase one from the distribution centre CDZ
		assertEquals(0, status(post(me, "<ws:setCurrentSalePrice><mePrice><productId>70111</productId><price>12.99</price></mePrice></ws:setCurrentSalePrice>")));
		assertEquals(0, status(post(me, "<ws:setCurrentPurchasePrice><mePrice><productId>70111</productId><price>8.5</price></mePrice></ws:setCurrentPurchasePrice>")));
		// Both prices are read for product 70111 and recipient 70303; the sale price row must
		// start today, and the purchase row's supplier is 70302.
		assertEquals("12.99 8.5 70302", value("select ws.dcenasprzed || ' ' || wz.dcenazak || ' ' || wz.lodfirmaref from warsprz ws, warzak wz where ws.ltowarref = 70111"
				+ " and ws.ldlafirmaref = 70303 and ws.dataod = floor(borlandsysdate) and wz.ltowarref = 70111 and wz.ldlafirmaref = 70303"));
		// Setting a price for a product id that does not exist gives status 1 and a message naming
		// that id.
		String unknown = post(me, "<ws:setCurrentSalePrice><mePrice><productId>799999</productId><price>1</price></mePrice></ws:setCurrentSalePrice>");
		assertTrue(unknown, status(unknown) == 1 && unknown.contains("Brak towaru o identyfikatorze 799999."));
	}

	@Test
	public void mediaExpertFinancialTransactionProductTakesItsTypeByGuid() throws Exception {
		// Switches the product type to a financial transaction and adds its GUID just before the
		// closing product element, which the builder emits once.
		assertEquals(0, status(post(WebServiceTests.chain("mediaexpert"), esbProduct("700057", "DOL-WS", "5900000700434").replace("<productType>Product<",
				"<productType>FinancialTransaction<").replace("</product>", "<financialTransactionGuid>{7A9C0E10-0000-0000-0000-000000070901}</financialTransactionGuid></product>"))));
		// The stored financial transaction type comes from the row matched by the GUID.
		assertEquals("70901", value("select financialtransactiontypeid from towar where sartindex = '700057'"));
	}

	@Test
	public void mediaExpertNewProductTakesTheClassOfItsGroup() throws Exception {
		// Moves the new product into group 7002 so its class is taken from that group.
		assertEquals(0, status(post(WebServiceTests.chain("mediaexpert"), esbProduct("700058", "SOK-WS", "5900000700441").replace("<hierarchyIndex>7001<", "<hierarchyIndex>7002<"))));
		assertEquals("70012", value("select lklasaref from towar where sartindex = '700058'"));
	}

	/**
	 * Builds a complete product request that the tests change by string replacement, so the
	 * replaced fragments must stay exactly as written here.
	 */
	private static String esbProduct(String index, String symbol, String plu) {
		return "<ws:createProductForEsb><product><name>Telewizor 55 cali</name><receiptName>TV 55</receiptName><hierarchyIndex>7001</hierarchyIndex>"
				+ "<productType>Product</productType><activityStatus>0</activityStatus><vatRateId>1</vatRateId><pluCode>" + plu + "</pluCode><pluMeasureUnit>1"
				+ "</pluMeasureUnit><symbol>" + symbol + "</symbol><outOfAssortment>0</outOfAssortment><distributionChannel>SKLE</distributionChannel><productIndex>"
				+ index + "</productIndex><stockHandling>1</stockHandling><blockedForExport>0</blockedForExport><openSalePrice>0</openSalePrice><splitPayment>0"
				+ "</splitPayment></product></ws:createProductForEsb>";
	}

	@Test
	public void delikatesyAssortmentAndPurchaseConditionsOfAStore() throws Exception {
		// saveAssortment of Eurocash/Delikatesy Centrum called on the service class as published (Ruch's takes another type under that name)
		pl.peltero.transfer.webservices.entities.Result saved = new pl.peltero.transfer.webservices.imports.services.EurocashServices("kontigo").saveAssortment(
				javax.xml.bind.JAXB.unmarshal(new java.io.StringReader("<assortment><recipientShortName>SKLEP WS</recipientShortName><assortmentPositionList>"
						+ "<productIndex>700100</productIndex><productActivityStatus>0</productActivityStatus><mainSupplierShortName>DOST WS</mainSupplierShortName>"
						+ "<productClassName>Druga WS</productClassName><purchasePriceList>" + purchasePrice("2030", "4.2") + "</purchasePriceList></assortmentPositionList>"
						+ "</assortment>"), pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.Assortment.class), "op");
		// Status 0 means the save succeeded; the error message is shown if it did not.
		assertEquals(saved.getErrorMessage(), Integer.valueOf(0), saved.getStatus());
		// One query checks the activity flag, main supplier, class, purchase price and supplier
		// product index saved for the store.
		assertEquals("1 70301 70012 4.2 D-100", value("select a.baktywna || ' ' || a.lglownydostawcaref || ' ' || a.lklasaref || ' ' || wz.dcenazak || ' '"
				+ " || wz.sindextowardost from asortpoz2 a, warzak wz where a.ltowarref = 70111 and a.lodbiorcaref = 70305 and wz.ltowarref = 70111"
				+ " and wz.ldlafirmaref = 70305 and wz.lodfirmaref = 70301"));
		// new purchase conditions of the supplier for the store replace its coming ones
		assertEquals(0, status(post(WebServiceTests.chain("kontigo"), "<ws:savePurchaseConditions><purchaseConditions><recipientShortName>SKLEP WS</recipientShortName>"
				+ "<productPurchasePrices><productIndex>700100</productIndex><purchasePrices>" + purchasePrice("2031", "4.4") + "</purchasePrices></productPurchasePrices>"
				+ "</purchaseConditions></ws:savePurchaseConditions>")));
		// Exactly one purchase row remains at the new price 4.4, so the earlier 4.2 condition did
		// not stay beside it.
		assertEquals("4.4 1", value("select min(dcenazak) || ' ' || count(*) from warzak where ltowarref = 70111 and ldlafirmaref = 70305 and lodfirmaref = 70301"));
		// Removes the logistic minimum from the one variant; each purchasePrice call writes that
		// element once, so the greedy pattern strips only it.
		String noVariant = post(WebServiceTests.chain("kontigo"), "<ws:savePurchaseConditions><purchaseConditions><recipientShortName>SKLEP WS</recipientShortName>"
				+ "<productPurchasePrices><productIndex>700100</productIndex><purchasePrices>" + purchasePrice("2031", "4.4").replaceAll("<logisticMinimum>.*</logisticMinimum>", "")
				+ "</purchasePrices></productPurchasePrices></purchaseConditions></ws:savePurchaseConditions>");
		// The missing field is reported with status 1 and a message naming the variant type and
		// the field.
		assertTrue(noVariant, status(noVariant) == 1 && noVariant.contains("[PurchaseVariant] Brak wymaganej wartości pola logisticMinimum"));
	}

	/** A purchase price from DOST WS for the year, one variant of a piece. */
	private static String purchasePrice(String year, String price) {
		// The condition covers the whole given year, from its first to its last day, and uses the
		// same price as the catalogue net price.
		return "<supplierShortName>DOST WS</supplierShortName><dateFrom>" + year + "-01-01T00:00:00</dateFrom><dateTo>" + year + "-12-31T00:00:00</dateTo>"
				+ "<purchaseVariantList><supplierProductIndex>D-100</supplierProductIndex><purchasePrice>" + price + "</purchasePrice><measureUnitCode>SZT"
				+ "</measureUnitCode><orderToSaleMeasureUnitFactor>1</orderToSaleMeasureUnitFactor><logisticMinimum>1</logisticMinimum><clearanceSale>false"
				+ "</clearanceSale><catalogNetPurchasePrice>" + price + "</catalogNetPurchasePrice></purchaseVariantList>";
	}
}
