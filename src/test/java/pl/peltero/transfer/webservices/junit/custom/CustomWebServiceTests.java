package pl.peltero.transfer.webservices.junit.custom;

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

import pl.peltero.transfer.webservices.junit.WebServiceTests;

/** The chains' own operations: HDS (orders of stores, undelivered documents), through ForcomWebService started for the chain. */
@RunWith(JUnit4.class)
public class CustomWebServiceTests {
	private static String hds;

	@BeforeClass
	public static void start() throws Exception {
		hds = WebServiceTests.publish("hds");
	}

	@Test
	public void hdsOrderIsWrittenWithItsValues() throws Exception {
		assertEquals(0, status(post(hds, "<ws:createOrder><order><issuerGuid>" + STORE + "</issuerGuid><recipientGuid>" + SUPPLIER + "</recipientGuid>"
				+ "<orderNumber>ZAM/60101</orderNumber><date>2024-05-06T00:00:00</date><supplyDate>2024-05-09T00:00:00</supplyDate><mandatory>true</mandatory>"
				+ position("600001", 2.5, 3) + position("600002", 1.999, 2) + "</order></ws:createOrder>")));
		String file = xnps("ZAM_60101");
		// net 2.50 * 3 + 1.999 * 2 = 11.498; gross 7.50 at 23% and 3.998 at 8%
		assertTrue(file, file.contains("<wartoscnetto>11.50</wartoscnetto>") && file.contains("<wartoscbrutto>13.55</wartoscbrutto>")
				&& file.contains("<mandatory>1</mandatory>"));
		String again = post(hds, "<ws:createOrder><order><issuerGuid>" + STORE + "</issuerGuid><recipientGuid>" + STORE + "</recipientGuid>"
				+ "<orderNumber>ZAM/60102</orderNumber><date>2024-05-06T00:00:00</date><supplyDate>2024-05-09T00:00:00</supplyDate><mandatory>true</mandatory>"
				+ position("600001", 2.5, 3) + "</order></ws:createOrder>");
		assertTrue(again, status(again) == 1 && again.contains("Nie odnaleziono firmy o typie Dostawca"));
	}

	@Test
	public void hdsUndeliveredDocumentIsRecorded() throws Exception {
		assertEquals(0, status(post(hds, "<ws:reportUndeliveredDocument><undeliveredDocument><storeGuid>" + STORE + "</storeGuid><documentType>8</documentType>"
				+ "<documentSubType>1</documentSubType><contractorGuid>" + SUPPLIER + "</contractorGuid><externalDocumentNumber>FV/60101</externalDocumentNumber>"
				+ "<externalDocumentDate>2024-05-06T00:00:00</externalDocumentDate></undeliveredDocument></ws:reportUndeliveredDocument>")));
		assertEquals("2 60000 8 1 45418.0", value("select store_id || ' ' || contractor_id || ' ' || document_type || ' ' || document_subtype || ' '"
				+ " || external_document_date from undelivered_document where external_document_number = 'FV/60101'"));
	}

	private static String position(String product, double price, double quantity) {
		return "<positions><productIndex>" + product + "</productIndex><saleMeasureUnitId>1</saleMeasureUnitId><orderMeasureUnitId>1</orderMeasureUnitId>"
				+ "<purchasePrice>" + price + "</purchasePrice><quantityInSaleMeasureUnit>" + quantity + "</quantityInSaleMeasureUnit>"
				+ "<quantityInOrderMeasureUnit>" + quantity + "</quantityInOrderMeasureUnit></positions>";
	}
}
