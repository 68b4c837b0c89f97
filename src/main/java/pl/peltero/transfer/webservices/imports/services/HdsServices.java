/*
 * Exposes a second SOAP endpoint under the same contract names as EurocashServices, whose
 * synchronized operations each turn one request into one write through a dedicated writer.
 * Documents, orders, undelivered-document reports, products and features go to their writers as
 * received, while HDS assortments are first copied into a ProductAssortment. Writers run with the
 * caller's operation id, or with a fixed name for features, and are closed through
 * try-with-resources.
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.tools.reflection.MixedTypeCloner;
import pl.peltero.transfer.imports.writers.common.Product.ProductLocker;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.Order;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.entities.ProductFeature;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.custom.HDS.Assortment;
import pl.peltero.transfer.webservices.entities.custom.HDS.UndeliveredDocument;
import pl.peltero.transfer.webservices.entities.productassortment.ProductAssortment;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;
import pl.peltero.transfer.webservices.imports.XnpsOrderWriter;
import pl.peltero.transfer.webservices.imports.assortment.ProductAssortmentWriter;
import pl.peltero.transfer.webservices.imports.custom.HDS.UndeliveredDocumentWriter;
import pl.peltero.transfer.webservices.imports.products.ProductWriter;

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class HdsServices {
    
    public synchronized Result createDocument(@WebParam(name = "document", mode = WebParam.Mode.IN) Document newDocument, @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsDocumentWriter xnpsDocumentWriter = new XnpsDocumentWriter(newDocument)) {
            return xnpsDocumentWriter.execute(operationId);
        }
    }

    /**
     * XnpsOrderWriter stores the order under the caller's operation id and is closed even when
     * execute throws.
     */
    public synchronized Result createOrder(@WebParam(name = "order", mode = WebParam.Mode.IN) Order newOrder, @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsOrderWriter xnpsOrderWriter = new XnpsOrderWriter(newOrder)) {
            return xnpsOrderWriter.execute(operationId);
        }
    }
    
    public synchronized Result saveProductAssortment(@WebParam(name = "assortment", mode = WebParam.Mode.IN) Assortment assortment, @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        // The writer works on a ProductAssortment, so the HDS Assortment is copied into that type
        // first; the cast is needed because the cloner's result is not typed as ProductAssortment.
        ProductAssortment productAssortment = (ProductAssortment) MixedTypeCloner.createCopy(assortment, ProductAssortment.class);

        try (ProductAssortmentWriter productAssortmentWriter = new ProductAssortmentWriter(productAssortment)) {
            return productAssortmentWriter.execute(operationId);
        }
    }
    
    /**
     * The report is stored by UndeliveredDocumentWriter from the HDS package, the only writer here
     * built for an HDS-specific entity.
     */
    public synchronized Result reportUndeliveredDocument(@WebParam(name = "undeliveredDocument", mode = WebParam.Mode.IN) UndeliveredDocument undeliveredDocument, @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (UndeliveredDocumentWriter undeliveredDocumentWriter = new UndeliveredDocumentWriter(undeliveredDocument)) {
            return undeliveredDocumentWriter.execute(operationId);
        }
    }

    /**
     * Builds a single-product feature with null recipients and isGroup false, like
     * EurocashServices.saveProductFeature, and runs it under the fixed name "SaveProductFeature".
     */
    public synchronized Result saveProductFeature(@WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
                                                  @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
                                                  @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
                                                  @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex) throws Throwable
    {

        ProductFeature productFeature = ProductFeature.builder()
                .index(productIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(null)
                .isGroup(false)
                .build();
        
        try (ProductFeatureWebServiceWriter featureWriter = new ProductFeatureWebServiceWriter(productFeature)) {
            return featureWriter.execute("SaveProductFeature");
        }
    }

    /**
     * Follows the same lock-then-write order as EurocashServices.storeProduct.
     */
    public synchronized Result saveProduct(@WebParam(name = "product", mode = WebParam.Mode.IN) Product newProduct,
                                           @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        Result opResult = new Result();
        
        // If ProductLocker refuses the index, the response is opResult holding only the locking
        // warnings, and no ProductWriter is created.
        if(!ProductLocker.lockProduct(newProduct.getProductIndex(), (warning) -> opResult.getWarningMessages().add(warning)))
            return opResult;
        
        try (ProductWriter productWriter = new ProductWriter(newProduct)) {
            return productWriter.execute(operationId);
        }
    }
}
