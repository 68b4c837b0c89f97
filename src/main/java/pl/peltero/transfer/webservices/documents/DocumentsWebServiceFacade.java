/*
 * Validates a document remotely. It reads the service URL from the setup key Parametry programu,
 * Dokumenty, Webservice, url, builds the generated service client for that endpoint and qualified
 * name, and returns the port's response. A new client is built on every call, and any failure,
 * including a malformed URL, propagates to the caller.
 */
package pl.peltero.transfer.webservices.documents;

import java.net.URL;

import javax.xml.namespace.QName;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Document;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ForcomWebService;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ForcomWebServiceService;

public class DocumentsWebServiceFacade {

    public static pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationResult validateDocument(Document document) throws Exception {
        String url = new NewSetupKey().get("Parametry programu","Dokumenty","Webservice","url").getString();
        ForcomWebServiceService s = new ForcomWebServiceService(new URL(url), new QName("http://imports.webservices.transfer.peltero.pl/", "ForcomWebServiceService"));
        ForcomWebService wsPort = s.getForcomWebServicePort();
        return wsPort.validateDocument(document);
    }

}
