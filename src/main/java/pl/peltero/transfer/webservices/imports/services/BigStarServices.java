/*
 * Publishes, under the shared ForcomWebService name and namespace, one SOAP operation that hands
 * an incoming document to XnpsDocumentWriter and returns that writer's Result.
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class BigStarServices {


    /**
     * @param operationId
     * @param newDocument
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result createDocument(
            @WebParam(name = "document", mode = WebParam.Mode.IN) Document newDocument,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // try-with-resources closes the writer even when execute throws, and the synchronized
        // method lets only one call per service instance run at a time.
        try (XnpsDocumentWriter caller = new XnpsDocumentWriter(newDocument)) {
            return caller.execute(operationId);
        }
    }
}
