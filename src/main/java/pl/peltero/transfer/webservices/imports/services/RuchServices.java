/*
 * Exposes a JAX-WS web service with operations for documents, supply notices, products,
 * assortment, promotions, franchise reckonings, expected orders, reference sales, contractor
 * attributes and product features. Most operations create a matching writer in try-with-resources
 * and return the Result of execute(operationId), so the writer is closed even if execute throws.
 * validateDocument instead runs a DocumentPositionValidator and returns its ValidationResult. All
 * methods are synchronized on the instance, so concurrent calls to one object are handled one
 * after another. ServiceFactory returns this class for the chain name "ruch".
 */
package pl.peltero.transfer.webservices.imports.services;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.transfer.imports.writers.common.Product.ProductLocker;
import pl.peltero.transfer.webservices.documents.DocumentPositionValidator;
import pl.peltero.transfer.webservices.documents.ValidationResult;
import pl.peltero.transfer.webservices.entities.Assortment;
import pl.peltero.transfer.webservices.entities.ContractorAttribute;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.DocumentCancellation;
import pl.peltero.transfer.webservices.entities.DocumentCorrection;
import pl.peltero.transfer.webservices.entities.ExpectedOrder;
import pl.peltero.transfer.webservices.entities.FranchiseHolderReckonUp;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.entities.ProductFeature;
import pl.peltero.transfer.webservices.entities.PromotionList;
import pl.peltero.transfer.webservices.entities.ReferenceSale;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SupplyAviso;
import pl.peltero.transfer.webservices.imports.ContractorAttributeWriter;
import pl.peltero.transfer.webservices.imports.PromotionListWriter;
import pl.peltero.transfer.webservices.imports.XnpsCancellationDocumentWriter;
import pl.peltero.transfer.webservices.imports.XnpsCorrectionDocumentWriter;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;
import pl.peltero.transfer.webservices.imports.XnpsExpectedOrderWriter;
import pl.peltero.transfer.webservices.imports.XnpsFranchiseHolderReckonUpWriter;
import pl.peltero.transfer.webservices.imports.XnpsReferenceSaleWriter;
import pl.peltero.transfer.webservices.imports.XnpsSupplyDocumentWriter;
import pl.peltero.transfer.webservices.imports.assortment.AssortmentWriter;
import pl.peltero.transfer.webservices.imports.custom.Ruch.ProductWriter;

@WebService(
        name = "ForcomWebService",
        serviceName = "ForcomWebServiceService",
        targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class RuchServices {
    /**
     * The supply notice goes to XnpsSupplyDocumentWriter. The caller's operationId is passed to
     * execute, which produces the Result for this call.
     */
    public synchronized Result createSupplyAviso(@WebParam(name = "supplyAviso", mode = WebParam.Mode.IN) SupplyAviso supplyAviso,
                                                 @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsSupplyDocumentWriter creator = new XnpsSupplyDocumentWriter(supplyAviso)) {
            return creator.execute(operationId);
        }
    }

    /**
     * The product index must be locked before anything is written. If ProductLocker.lockProduct
     * returns false, the method returns a Result that holds only the warnings the locker reported
     * through the callback, and ProductWriter never runs.
     */
    public synchronized Result storeProduct(@WebParam(name = "product", mode = WebParam.Mode.IN) Product product,
                                            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        // r is created first so the lambda can collect lock warnings into its warning list. It is
        // returned only when locking fails; otherwise the writer's own Result is returned and r is
        // dropped.
        Result r = new Result();
        if (!ProductLocker.lockProduct(product.getProductIndex(), s -> r.getWarningMessages().add(s))) {
            return r;
        }
        // This ProductWriter comes from the custom.Ruch package and receives the whole Product
        // entity.
        try (ProductWriter writer = new ProductWriter(product)) {
            return writer.execute(operationId);
        }
    }

    /**
     * The whole Assortment entity is handed to AssortmentWriter in one call.
     */
    public synchronized Result saveAssortment(@WebParam(name = "assortment", mode = WebParam.Mode.IN) Assortment assortment,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (AssortmentWriter writer = new AssortmentWriter(assortment)) {
            return writer.execute(operationId);
        }
    }

    /**
     * A whole PromotionList is written in one execute call under the caller's operationId.
     */
    public synchronized Result savePromotions(@WebParam(name = "promotionList", mode = WebParam.Mode.IN) PromotionList promotionList,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (PromotionListWriter writer = new PromotionListWriter(promotionList)) {
            return writer.execute(operationId);
        }
    }

    /**
     * The franchise holder reckoning goes to its own writer, XnpsFranchiseHolderReckonUpWriter.
     */
    public synchronized Result createFranchiseHolderReckonUp(@WebParam(name = "franchiseHolderReckonUp", mode = WebParam.Mode.IN) FranchiseHolderReckonUp franchiseHolderReckonUp,
                                                             @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsFranchiseHolderReckonUpWriter writer = new XnpsFranchiseHolderReckonUpWriter(franchiseHolderReckonUp)) {
            return writer.execute(operationId);
        }
    }

    /**
     * Corrections and cancellations, below, each have their own writer class, separate from the
     * one that creates documents.
     */
    public synchronized Result correctDocument(@WebParam(name = "documentCorrection", mode = WebParam.Mode.IN) DocumentCorrection documentCorrection,
                                               @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsCorrectionDocumentWriter writer = new XnpsCorrectionDocumentWriter(documentCorrection)) {
            return writer.execute(operationId);
        }
    }

    /**
     * A cancellation goes to XnpsCancellationDocumentWriter, with the same close-after-execute
     * pattern.
     */
    public synchronized Result cancelDocument(@WebParam(name = "documentCancellation", mode = WebParam.Mode.IN) DocumentCancellation documentCancellation,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsCancellationDocumentWriter writer = new XnpsCancellationDocumentWriter(documentCancellation)) {
            return writer.execute(operationId);
        }
    }

    /**
     * This is the only operation without an operationId, and it returns a ValidationResult rather
     * than a Result. The method declares no checked exceptions, so neither the
     * DocumentPositionValidator constructor, validate nor close can throw a checked exception.
     */
    public synchronized ValidationResult validateDocument(@WebParam(name = "document", mode = WebParam.Mode.IN) Document document) {
        try (DocumentPositionValidator validator = new DocumentPositionValidator()) {
            return validator.validate(document);
        }
    }

    /**
     * An expected order goes to XnpsExpectedOrderWriter under the caller's operationId.
     */
    public synchronized Result saveExpectedOrder(@WebParam(name = "expectedOrder", mode = WebParam.Mode.IN) ExpectedOrder expectedOrder,
                                                 @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsExpectedOrderWriter writer = new XnpsExpectedOrderWriter(expectedOrder)) {
            return writer.execute(operationId);
        }
    }

    /**
     * A reference sale goes to XnpsReferenceSaleWriter, with the same close-after-execute pattern.
     */
    public synchronized Result saveReferenceSale(@WebParam(name = "referenceSale", mode = WebParam.Mode.IN) ReferenceSale referenceSale,
                                                 @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsReferenceSaleWriter writer = new XnpsReferenceSaleWriter(referenceSale)) {
            return writer.execute(operationId);
        }
    }

    /**
     * A contractor attribute goes to ContractorAttributeWriter, which is not one of the Xnps
     * writers.
     */
    public synchronized Result saveContractorAttribute(@WebParam(name = "contractorAttribute", mode = WebParam.Mode.IN) ContractorAttribute contractorAttribute,
                                                 @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (ContractorAttributeWriter writer = new ContractorAttributeWriter(contractorAttribute)) {
            return writer.execute(operationId);
        }
    }

    /**
     * A new document goes to XnpsDocumentWriter. Corrections and cancellations of documents use
     * the separate methods above.
     */
    public synchronized Result createDocument(@WebParam(name = "document", mode = WebParam.Mode.IN) Document newDocument,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (XnpsDocumentWriter writer = new XnpsDocumentWriter(newDocument)) {
            return writer.execute(operationId);
        }
    }

    /**
     * The body is the same as MediaExpertServices.saveProductFeature: a product-level feature
     * executed under the fixed id "SaveProductFeature", because this operation has no operationId
     * parameter. It declares Throwable rather than Exception.
     */
    public synchronized Result saveProductFeature(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
            @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
            @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
            @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex) throws Throwable {
        // The null recipients also shape the operation name in ProductFeatureWebServiceWriter,
        // which then leaves out the " dla sklepu" suffix.
        ProductFeature productFeature = ProductFeature.builder()
                .index(productIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(null)
                .isGroup(false)
                .build();

        try (ProductFeatureWebServiceWriter writer = new ProductFeatureWebServiceWriter(productFeature)) {
            return writer.execute("SaveProductFeature");
        }
    }
}
