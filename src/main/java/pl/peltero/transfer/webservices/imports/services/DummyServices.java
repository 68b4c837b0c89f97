/*
 * Declares SOAP operations for saving a receipt, deleting a receipt and saving a supply schedule,
 * each of which ends by throwing NotImplementedException, so none ever returns a Result and no
 * parameter is read. The methods are synchronized on the instance like the other services, so even
 * these throwing calls run one at a time.
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.tools.NotImplementedException;
import pl.peltero.transfer.webservices.entities.Receipt;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SupplySchedule;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class DummyServices {

    /**
     * saves receipt
     *
     * @param storeNumber
     * @param receipt
     * @return pl.peltero.transfer.webservices.entities.Result
     */
    public synchronized Result saveReceipt(
            @WebParam(name = "storeNumber", mode = WebParam.Mode.IN)
            Integer storeNumber,
            @WebParam(name = "receipt", mode = WebParam.Mode.IN)
            Receipt receipt) {

        // Thrown on every call; a client calling saveReceipt receives this exception, which JAX-WS
        // reports as a SOAP fault.
        throw new NotImplementedException();
    }

    /**
     * Delete receipt
     *
     * @param storeNumber
     * @param receiptNumber
     * @return pl.peltero.transfer.webservices.entities.Result
     */
    public synchronized Result deleteReceipt(
            @WebParam(name = "storeNumber", mode = WebParam.Mode.IN)
            Integer storeNumber,
            @WebParam(name = "receiptNumber", mode = WebParam.Mode.IN)
            String receiptNumber) {

        // deleteReceipt behaves the same way, whatever the store number or receipt number.
        throw new NotImplementedException();
    }

    /**
     * saveSupplySchedule
     *
     * @param supplySchedule
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     */
    public synchronized Result saveSupplySchedule(
            @WebParam(name = "supplySchedule", mode = WebParam.Mode.IN)
            SupplySchedule supplySchedule,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) {

        // saveSupplySchedule also throws before touching the schedule or the operationId.
        throw new NotImplementedException();
    }

}
