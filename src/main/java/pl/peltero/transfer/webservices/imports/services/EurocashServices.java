/*
 * Exposes a SOAP web service whose operations each take one incoming entity and store it, either
 * through a writer built for that entity or through the shared ServicesImplementation helper.
 * Every operation is synchronized on the instance, so calls on one instance run one at a time.
 * Writer-based operations build the writer from the request, call execute with an operation id and
 * close the writer through try-with-resources. The four feature operations differ only in whether
 * recipients are passed and whether the index names a group. The assortment and purchase-condition
 * imports share one product DAO holder.
 */
package pl.peltero.transfer.webservices.imports.services;

import java.util.Collections;
import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

import org.slf4j.LoggerFactory;

import pl.peltero.db.Session;
import pl.peltero.tools.Lazy;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.ProductCacheFetchMode;
import pl.peltero.transfer.imports.writers.common.Product.ProductLocker;
import pl.peltero.transfer.webservices.entities.Document;
import pl.peltero.transfer.webservices.entities.PriceList;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.entities.ProductFeature;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplePromotion;
import pl.peltero.transfer.webservices.entities.delivery_schedule.DeliverySchedules;
import pl.peltero.transfer.webservices.imports.DeliverySchedulesWriter;
import pl.peltero.transfer.webservices.imports.ForcomWebService;
import pl.peltero.transfer.webservices.imports.PriceListWriter;
import pl.peltero.transfer.webservices.imports.XnpsDocumentWriter;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.ServicesImplementation;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.Assortment;
import pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment.PurchaseConditions;
import pl.peltero.transfer.webservices.imports.products.ProductWriter;

/**
 * Declares the same name, service name and target namespace as HdsServices; the namespace is a
 * single URI joined from two literals.
 */
@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports" +
        ".webservices.transfer.peltero.pl/")
public class EurocashServices {

    /**
     * Holder for the product DAO used by saveAssortment and savePurchaseConditions; it is set once
     * in the constructor, and the holder itself, not its value, is handed to the helper.
     */
    private Lazy<IProductDao> cachedProductDao;
    /**
     * Helper that handles assortment, purchase conditions, export blocking, product class and
     * promotions; its logger is named after ForcomWebService, not this class, so its output goes
     * under that logger's category.
     */
    private final ServicesImplementation servicesImplementation = new ServicesImplementation(
            LoggerFactory.getLogger(ForcomWebService.class));
    /**
     * Stored at construction and read only by getChainName; no operation in this class uses it.
     */
    private final String chainName;

    public EurocashServices(String chainName) {
        // The supplier builds a CachedProductDao over HeadquartersProductDao in AllProducts fetch
        // mode with a new Session; whatever DAO the Lazy yields is shared by every call that
        // receives this holder.
        this.cachedProductDao = Lazy.of(() -> new CachedProductDao(HeadquartersProductDao.class, ProductCacheFetchMode.AllProducts, new Session()));
        this.chainName = chainName;
    }

    public String getChainName() {
        return chainName;
    }

    /**
     * DeliverySchedulesWriter is closed whether execute returns or throws; any exception from
     * building, running or closing it reaches the caller.
     */
    public synchronized Result saveDeliverySchedules(@WebParam(name = "deliverySchedules", mode = WebParam.Mode.IN) DeliverySchedules newDeliverySchedules,
                                                     @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        try (DeliverySchedulesWriter directionWriter = new DeliverySchedulesWriter(newDeliverySchedules)) {
            return directionWriter.execute(operationId);
        }
    }

    /**
     * Same flow as saveDeliverySchedules, with PriceListWriter storing the price list under the
     * caller's operation id.
     */
    public synchronized Result savePriceList(@WebParam(name = "priceList", mode = WebParam.Mode.IN) PriceList newPriceList,
                                             @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        try (PriceListWriter priceListWriter = new PriceListWriter(newPriceList)) {
            return priceListWriter.execute(operationId);
        }
    }

    /**
     * Delegates to the helper together with the shared DAO holder, so assortment imports reuse the
     * same cached product data as purchase-condition imports.
     */
    public synchronized Result saveAssortment(@WebParam(name = "assortment", mode = WebParam.Mode.IN) Assortment assortment,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
      return servicesImplementation.saveAssortment(assortment, operationId, cachedProductDao);
    }

    /**
     * Uses the same DAO holder as saveAssortment; both run under this instance's lock, so they
     * never overlap on one instance.
     */
    public synchronized Result savePurchaseConditions(@WebParam(name = "purchaseConditions", mode = WebParam.Mode.IN) PurchaseConditions purchaseConditions,
                                                     @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        return servicesImplementation.savePurchaseConditions(purchaseConditions, operationId, cachedProductDao);
    }

    /**
     * Locks the product index before writing; if the lock is refused, nothing is written.
     */
    public synchronized Result storeProduct(@WebParam(name = "product", mode = WebParam.Mode.IN) Product newProduct,
                                            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        Result opResult = new Result();
        
        // Warnings raised while locking go into opResult through the callback. When lockProduct
        // returns false, opResult is the response and carries only those warnings. When it
        // succeeds, the writer's own Result is returned instead.
        if(!ProductLocker.lockProduct(newProduct.getProductIndex(), (warning) -> opResult.getWarningMessages().add(warning)))
            return opResult;
        
        try (ProductWriter productWriter = new ProductWriter(newProduct)) {
            return productWriter.execute(operationId);
        }
    }

    /**
     * The document is written by XnpsDocumentWriter, the same writer HdsServices.createDocument
     * uses.
     */
    public synchronized Result createDocument(@WebParam(name = "document", mode = WebParam.Mode.IN) Document newDocument,
                                              @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        try (XnpsDocumentWriter xnpsDocumentWriter = new XnpsDocumentWriter(newDocument)) {
            return xnpsDocumentWriter.execute(operationId);
        }
    }

    /**
     * Takes no operation id; execute receives the fixed name "SaveProductFeature" instead.
     * Recipients are set to null and isGroup to false, so the feature targets the single product
     * named by productIndex.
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
        
        // ProductFeatureWebServiceWriter is closed by try-with-resources; all four feature
        // operations share this writer type and differ only in the feature built and the name
        // passed.
        try (ProductFeatureWebServiceWriter featureWriter = new ProductFeatureWebServiceWriter(productFeature)) {
            return featureWriter.execute("SaveProductFeature");
        }
    }

    public synchronized Result saveStoreProductFeature(@WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
                                                       @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
                                                       @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
                                                       @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex,
                                                       @WebParam(name = "recipients", mode = WebParam.Mode.IN) List<String> recipients) throws Throwable
    {

        // A missing recipients list becomes an empty list, so this store-level feature never
        // carries null, while saveProductFeature passes null on purpose.
        if (recipients == null)
            recipients = Collections.emptyList();

        ProductFeature storeProductFeature = ProductFeature.builder()
                .index(productIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(recipients)
                .isGroup(false)
                .build();
        
        try (ProductFeatureWebServiceWriter featureWriter = new ProductFeatureWebServiceWriter(storeProductFeature)) {
            return featureWriter.execute("SaveStoreProductFeature");
        }
    }

    /**
     * The index passed is groupIndex, and isGroup is true, so the writer treats it as a product
     * group; recipients stay null as in saveProductFeature.
     */
    public synchronized Result saveProductGroupFeature(@WebParam(name = "groupIndex", mode = WebParam.Mode.IN) String groupIndex,
                                                       @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
                                                       @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
                                                       @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex) throws Throwable
    {
        ProductFeature productGroupFeature = ProductFeature.builder()
                .index(groupIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(null)
                .isGroup(true)
                .build();
        
        try (ProductFeatureWebServiceWriter featureWriter = new ProductFeatureWebServiceWriter(productGroupFeature)) {
            return featureWriter.execute("SaveProductGroupFeature");
        }
    }

    public synchronized Result saveStoreProductGroupFeature(@WebParam(name = "groupIndex", mode = WebParam.Mode.IN) String groupIndex,
                                                            @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
                                                            @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
                                                            @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex,
                                                            @WebParam(name = "recipients", mode = WebParam.Mode.IN) List<String> recipients) throws Throwable
    {
        // As in saveStoreProductFeature, a null list becomes empty before building; only isGroup
        // and the operation name differ from that method.
        if (recipients == null)
            recipients = Collections.emptyList();

        ProductFeature storeProductGroupFeature = ProductFeature.builder()
                .index(groupIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(recipients)
                .isGroup(true)
                .build();
        
        try (ProductFeatureWebServiceWriter featureWriter = new ProductFeatureWebServiceWriter(storeProductGroupFeature)) {
            return featureWriter.execute("SaveStoreProductGroupFeature");
        }
    }

    /**
     * Passes the index list and flag straight to the helper with no operation id. Unlike most
     * operations here, it declares no checked exception.
     */
    public synchronized Result setProductBlockedToExport(@WebParam(name = "productIndexes", mode = WebParam.Mode.IN) List<String> productIndexes,
                                    @WebParam(name = "isBlocked", mode = WebParam.Mode.IN) Boolean isBlocked)
    {
        
        return servicesImplementation.setProductBlockedToExport(productIndexes, isBlocked);
              
    }

    /**
     * Hands the whole index list and class name to the helper in one call; the helper builds the
     * Result.
     */
    public synchronized Result setProductClass(@WebParam(name = "productIndexes", mode = WebParam.Mode.IN) List<String> productIndexes,
                                                    @WebParam(name = "productClassName", mode = WebParam.Mode.IN) String productClassName)
    {

        return servicesImplementation.setProductClass(productIndexes, productClassName);
    }

    /**
     * Unlike the writer-based operations, the promotion is stored by the helper, which receives
     * the caller's operation id.
     */
    public synchronized Result createSimplePromotion(@WebParam(name = "promotion", mode = WebParam.Mode.IN) SimplePromotion promotion,
                                                     @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception
    {
        return servicesImplementation.createSimplePromotion(promotion, operationId);
    }
}
