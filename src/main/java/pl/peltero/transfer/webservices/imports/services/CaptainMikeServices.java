/*
 * Publishes SOAP operations for saving products, product assortments and documents; each call
 * builds its own writer, runs execute with the caller's operationId and closes the writer
 * afterwards. Product saves first take a lock on the product index through ProductLocker and stop
 * early if it is refused. All three methods are synchronized, so calls on one instance run one
 * after another.
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.transfer.imports.writers.common.Product.ProductLocker;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.productassortment.ProductAssortment;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;
import pl.peltero.transfer.webservices.imports.assortment.ProductAssortmentWriter;
import pl.peltero.transfer.webservices.imports.products.ProductWriter;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class CaptainMikeServices {


    /**
     * @param product
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result saveProduct(
            @WebParam(name = "product", mode = WebParam.Mode.IN) Product product,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {

        Result r = new Result();
        // A null product fails here with NullPointerException before any locking is tried.
        String productIndex = product.getProductIndex();
        // Messages the locker reports through the callback become warnings on r, which is returned
        // only if the lock is refused.
        boolean lockingSuccessful = ProductLocker.lockProduct(productIndex, message -> {
            r.getWarningMessages().add(message);
        });
        // When locking fails the writer is never created and the caller receives r holding just
        // the collected warnings.
        if (!lockingSuccessful) {
            return r;
        }

        // On success the writer's own Result is returned, so warnings gathered in r while locking
        // are not included.
        try (ProductWriter caller = new ProductWriter(product)) {
            Result result = caller.execute(operationId);
            return result;
        }


    }


    /**
     * @param assortment
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result saveProductAssortment(
            @WebParam(name = "assortment", mode = WebParam.Mode.IN) ProductAssortment assortment,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Same pattern without a lock: the assortment writer runs and is closed when the block
        // exits, also on exceptions.
        try (ProductAssortmentWriter caller = new ProductAssortmentWriter(assortment)) {
            return caller.execute(operationId);
        }
    }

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
        try (XnpsDocumentWriter caller = new XnpsDocumentWriter(newDocument)) {
            return caller.execute(operationId);
        }
    }

}
