/*
 * Exposes one SOAP operation that hands an incoming Document and its operation id to an
 * XnpsDocumentWriter and returns the writer's Result; the writer is closed after every call,
 * including when execute throws.
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class SwiatPrasyServices {

    /**
     * synchronized lets only one call run at a time on this instance.
     */
    public synchronized Result createDocument(@WebParam(name = "document", mode = WebParam.Mode.IN) Document newDocument, @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsDocumentWriter writer = new XnpsDocumentWriter(newDocument)) {
            return writer.execute(operationId);
        }
    }
}
