// Stand-in for SAP's six SOAP services that SapServiceClient calls: answers each call from what it received.
package stubs.sap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Holder;

import com.sap.document.sap.soap.functions.mc_style.*;

/**
 * Start: {@code SapStandIn}; each service is published at the address that the system property
 * sap.url gives the clients ({0} service, {1} port; default http://localhost:8089/sap/{0}). A call
 * gets a new document number and status S, or status E and a message naming the parameters of the
 * call that the request type marks required and that did not come (as SAP, a missing element of a
 * line or structure is taken as its initial value).
 */
public class SapStandIn implements ZSALESCREATEWS, ZARTMOVEWS, ZINVENTCREATEWS, ZORDERCREATEWS, ZPOIAJENTFVSTATUS, ZPOISTOCKSERVICE {
	private static final String NS = "urn:sap-com:document:sap:soap:functions:mc-style";
	private static final AtomicLong numbers = new AtomicLong();

	public static void main(String[] args) throws Exception {
		start();
	}

	public static List<Endpoint> start() throws Exception {
		List<Endpoint> endpoints = new ArrayList<>();
		for (Class<?> c : SapStandIn.class.getDeclaredClasses()) {
			WebService ws = c.getAnnotation(WebService.class);
			String address = MessageFormat.format(System.getProperty("sap.url", "http://localhost:8089/sap/{0}"), ws.serviceName(), ws.portName());
			endpoints.add(Endpoint.publish(address, c.getDeclaredConstructor().newInstance()));
			System.out.println("SAP stand-in: " + address);
		}
		return endpoints;
	}

	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZSALESCREATEWS", serviceName = "ZSALESCREATEWS", portName = "binding", targetNamespace = NS)
	public static class Sales extends SapStandIn {}
	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZARTMOVEWS", serviceName = "ZARTMOVEWS", portName = "binding", targetNamespace = NS)
	public static class Movements extends SapStandIn {}
	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZINVENTCREATEWS", serviceName = "ZINVENTCREATEWS", portName = "binding", targetNamespace = NS)
	public static class Stocktakings extends SapStandIn {}
	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZORDERCREATEWS", serviceName = "ZORDERCREATEWS", portName = "binding", targetNamespace = NS)
	public static class Orders extends SapStandIn {}
	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZPOIAJENTFVSTATUS", serviceName = "ZPOIAJENTFVSTATUS", portName = "BINDING", targetNamespace = NS)
	public static class ReckonUpStatuses extends SapStandIn {}
	@WebService(endpointInterface = "com.sap.document.sap.soap.functions.mc_style.ZPOISTOCKSERVICE", serviceName = "ZPOISTOCKSERVICE", portName = "binding", targetNamespace = NS)
	public static class Stocks extends SapStandIn {}

	public void zpoiSalesCrWs(String iDataOper, String iNrRef, ZpoiSalesPaymentLines iPlatnosc, ZpoiSalesLines iPozycje, String iUas, ZpoiVatLines iVat,
			Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		answer(ZpoiSalesCrWs.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, iDataOper, iNrRef, iPlatnosc, iPozycje, iUas, iVat);
	}

	public void zpoiArtMoveWs(String iDataOper, String iNrRef, ZpoiArtMoveLines iPozycje, String iPrzyczy, String iUas,
			Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		answer(ZpoiArtMoveWs.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, iDataOper, iNrRef, iPozycje, iPrzyczy, iUas);
	}

	public void zpoiInventWs(String iDataDok, String iNrInwent, ZpoiInwentLines iPozycje, String iRefInwent, String iUas,
			Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		answer(ZpoiInventWs.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, iDataDok, iNrInwent, iPozycje, iRefInwent, iUas);
	}

	/** The delivery date given back is the order's date. */
	public void zpoiOrderCrWs(String iDataDok, String iNrZapotrz, ZpoiOrderLines iPozycje, String iUas, Holder<String> deliveryDate,
			Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		if (answer(ZpoiOrderCrWs.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, iDataDok, iNrZapotrz, iPozycje, iUas)) deliveryDate.value = iDataDok;
	}

	public void zpoiAjentStatus(String iAjent, String iData, String iGodz, String iIp, String iNrIdoc, String iRozliczenie, String iStatus, String iUsr, String iUsrName,
			Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		answer(ZpoiAjentStatus.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, iAjent, iData, iGodz, iIp, iNrIdoc, iRozliczenie, iStatus, iUsr, iUsrName);
	}

	public void zpoiStock(ZpoiStockHdr hdr, ZpoiStockLineT line, Holder<String> eErrorMessage, Holder<String> eErrorType, Holder<String> eNrIdoc, Holder<String> eStatus) {
		answer(ZpoiStock.class, eErrorMessage, eErrorType, eNrIdoc, eStatus, hdr, line);
	}

	/** The values come in the order of the request type's elements. Returns whether the answer is S. */
	private static boolean answer(Class<?> request, Holder<String> message, Holder<String> type, Holder<String> number, Holder<String> status, Object... values) {
		List<String> missing = new ArrayList<>();
		check(request, values, missing);
		if (missing.isEmpty()) {
			status.value = "S";
			number.value = String.format("%010d", numbers.incrementAndGet());
			message.value = "Dokument " + number.value + " utworzony";
		} else {
			status.value = type.value = "E";
			message.value = "Brak wymaganych wartości: " + String.join(", ", missing);
		}
		System.out.println("SAP stand-in: " + request.getSimpleName() + " " + status.value + " " + (number.value != null ? number.value : message.value));
		return missing.isEmpty();
	}

	/** Only the call's own parameters: SAP takes an element of a line or structure that did not come as its initial (empty) value. */
	private static void check(Class<?> type, Object[] values, List<String> missing) {
		String[] elements = type.getAnnotation(XmlType.class).propOrder();
		try {
			for (int i = 0; i < elements.length; i++) {
				XmlElement element = type.getDeclaredField(elements[i]).getAnnotation(XmlElement.class);
				if (values[i] == null && element != null && element.required()) missing.add(element.name());
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
