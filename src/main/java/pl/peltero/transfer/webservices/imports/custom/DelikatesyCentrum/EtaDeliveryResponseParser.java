/*
 * Parses an XML delivery-ETA response, read as UTF-8, into a GetEtaDeliveriesResult. A response
 * without a contractor id is rejected. Each delivery node becomes an EtaDelivery with a transport
 * id and an arrival time, and the assembled result is validated before it is returned.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.w3c.dom.Node;

import pl.peltero.i18n.Messages;
import pl.peltero.tools.XmlParser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.EtaDelivery;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.GetEtaDeliveriesResult;

public class EtaDeliveryResponseParser implements ResponseParser<GetEtaDeliveriesResult> {
    @Override
    public GetEtaDeliveriesResult parse(InputStream is) throws Exception {
        XmlParser parser = new XmlParser(new InputStreamReader(is, StandardCharsets.UTF_8));
        // Uses the optional getter so that a missing node can be reported with the store's portal
        // symbol instead of a generic error.
        String contractorId = parser.getOptNodeStringValue("/EtaDcResult/KontrahentId");

        if (contractorId == null) {
            throw new RuntimeException(Messages.tr("Brak przypisanego kontrahenta dla sklepu {0}.", parser.getNodeStringValue("/EtaDcResult/SymbolPortal")));
        }

        // Each delivery node is mapped in document order.
        List<EtaDelivery> deliveryList = parser.getNodeList("/EtaDcResult/Dostawy/EtaDcDostawa").stream()
                .map(EtaDeliveryResponseParser::createEtaDelivery)
                .collect(Collectors.toList());

        GetEtaDeliveriesResult result = new GetEtaDeliveriesResult(deliveryList);
        // Validation runs here, so callers only receive a result that has passed validate.
        result.validate();
        return result;
    }

    @NonNull
    private static EtaDelivery createEtaDelivery(Node deliveryNode){
        EtaDelivery delivery = new EtaDelivery();
        delivery.setTransportId(getString(deliveryNode, "TransportId"));
        // The arrival time comes from the CzasPrzyjazduDo node and is parsed with
        // DateTime.parseDate.
        delivery.setArrivalTime(parseDate(getString(deliveryNode,"CzasPrzyjazduDo")));
        return delivery;
    }

    /**
     * Lombok inserts null checks for both parameters, so a null throws NullPointerException before
     * the XPath lookup.
     */
    private static String getString(@NonNull Node n, @NonNull String path) {
        return XmlParser.getNodeStringValue(path, n);
    }

    @NonNull
    private static Date parseDate(@NonNull String date) {
        try {
            return DateTime.parseDate(date);
        } catch (ParseException e) {
            // Wraps the checked ParseException, because createEtaDelivery is used as a method
            // reference inside map and cannot throw checked exceptions. The message and cause are
            // kept.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
