/*
 * Accepts SOAP imports of delivery schedules, price lists, assortment, purchase conditions,
 * products, documents, product features, export blocking, product classes and simple promotions.
 * Some calls build a dedicated writer, run it with an operation name and close it through
 * try-with-resources; the others delegate to a shared ServicesImplementation. Assortment and
 * purchase-condition saves receive the same Lazy product DAO wrapper held by this instance. Every
 * method except getChainName is synchronized, so on one instance those calls run strictly one
 * after another.
 */
package pl.peltero.transfer.webservices.imports.services;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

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

@WebService(name = "ForcomWebService", serviceName = "ForcomWebServiceService", targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class DelikatesyCentrumServices {

    /**
     * One implementation object shared by all delegating methods of this instance; its logger is
     * named after ForcomWebService, not this class.
     */
    private final ServicesImplementation servicesImplementation =
            new ServicesImplementation(LoggerFactory.getLogger(ForcomWebService.class));
    /**
     * Holds a supplier-backed wrapper rather than a DAO; the same wrapper object goes to
     * saveAssortment and savePurchaseConditions, so both receive it and whatever it yields.
     */
    private Lazy<IProductDao> cachedProductDao;

    /**
     * The supplier configures a CachedProductDao over HeadquartersProductDao with AllProducts
     * fetch mode and a new Session; nothing in the lambda runs until Lazy invokes it.
     */
    public DelikatesyCentrumServices() {
        this.cachedProductDao = Lazy.of(() -> new CachedProductDao(
                HeadquartersProductDao.class,
                ProductCacheFetchMode.AllProducts,
                new Session()));
    }

    public String getChainName() {
        return "delikatesycentrum";
    }

    /**
     * Save delivery schedules
     *
     * @param deliverySchedules
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized pl.peltero.transfer.webservices.entities.Result saveDeliverySchedules(
            @WebParam(name = "deliverySchedules", mode = WebParam.Mode.IN)
            DeliverySchedules deliverySchedules,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // The writer is closed when the block exits, also when execute throws, and its Result is
        // returned unchanged.
        try (DeliverySchedulesWriter caller = new DeliverySchedulesWriter(
                deliverySchedules)) {
            return caller.execute(operationId);
        }
    }

    /**
     * Save price list
     *
     * @param priceList
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized pl.peltero.transfer.webservices.entities.Result savePriceList(
            @WebParam(name = "priceList", mode = WebParam.Mode.IN)
            PriceList priceList,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Same writer lifecycle as saveDeliverySchedules, applied to the price list.
        try (PriceListWriter caller = new PriceListWriter(priceList)) {
            return caller.execute(operationId);
        }
    }

    /**
     * Save assortment
     *
     * @param assortment
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized pl.peltero.transfer.webservices.entities.Result saveAssortment(
            @WebParam(name = "assortment", mode = WebParam.Mode.IN)
            Assortment assortment,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Passes the Lazy wrapper, not a DAO, so resolving it is left to the implementation.
        return servicesImplementation.saveAssortment(assortment, operationId, cachedProductDao);
    }

    /**
     * Save purchase conditions
     *
     * @param purchaseConditions
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized pl.peltero.transfer.webservices.entities.Result savePurchaseConditions(
            @WebParam(name = "purchaseConditions", mode = WebParam.Mode.IN)
            PurchaseConditions purchaseConditions,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Receives the same cachedProductDao wrapper object as saveAssortment.
        return servicesImplementation.savePurchaseConditions(
                purchaseConditions, operationId, cachedProductDao);
    }

    /**
     * Store product
     *
     * @param product
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result storeProduct(
            @WebParam(name = "product", mode = WebParam.Mode.IN)
            Product product,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Collects lock messages; it is returned only when the lock on the product index is
        // refused.
        Result r = new Result();
        // A null product throws NullPointerException here, before any lock is attempted.
        boolean locked = ProductLocker
                .lockProduct(product.getProductIndex(),
                        message -> {
                            r.getWarningMessages().add(message);
                        });
        // Refused lock: no writer is built and the caller gets only the warnings gathered above.
        if (!locked) {
            return r;
        }

        // After a successful lock the writer's Result replaces r, so lock warnings are not carried
        // over.
        try (ProductWriter caller = new ProductWriter(product)) {
            return caller.execute(operationId);
        }
    }

    /**
     * @param newDocument
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result createDocument(
            @WebParam(name = "document", mode = WebParam.Mode.IN)
            Document newDocument,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {
        // Document writing follows the same open, execute, close sequence, with the caller's
        // operationId.
        try (XnpsDocumentWriter caller = new XnpsDocumentWriter(newDocument)) {
            return caller.execute(operationId);
        }
    }

    /**
     * @param productIndex
     * @param featureName
     * @param featureValue
     * @param featureValueIndex
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Throwable
     */
    public synchronized Result saveProductFeature(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN)
            String productIndex,
            @WebParam(name = "featureName", mode = WebParam.Mode.IN)
            String featureName,
            @WebParam(name = "featureValue", mode = WebParam.Mode.IN)
            String featureValue,
            @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN)
            String featureValueIndex)
            throws Throwable {
        // Recipients are left null and isGroup false; this is the one feature path that hands the
        // writer null recipients, whereas saveStoreProductFeature turns null into an empty list.
        ProductFeature productFeature = ProductFeature.builder()
                .index(productIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(null)
                .isGroup(false)
                .build();

        // A fixed operation name is used in place of a caller-supplied operationId, which this
        // method does not accept.
        try (ProductFeatureWebServiceWriter caller = new ProductFeatureWebServiceWriter(productFeature)) {
            return caller.execute("SaveProductFeature");
        }
    }

    /**
     * @param productIndex
     * @param featureName
     * @param featureValue
     * @param featureValueIndex
     * @param recipients
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Throwable
     */
    public synchronized Result saveStoreProductFeature(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN)
            String productIndex,
            @WebParam(name = "featureName", mode = WebParam.Mode.IN)
            String featureName,
            @WebParam(name = "featureValue", mode = WebParam.Mode.IN)
            String featureValue,
            @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN)
            String featureValueIndex,
            @WebParam(name = "recipients", mode = WebParam.Mode.IN)
            List<String> recipients
    )
            throws Throwable {
        // Replaces missing recipients: null becomes an empty immutable list, while a non-null
        // list, even an empty one, is kept as sent. Example: omitting recipients yields a list of
        // size 0 rather than null.
        recipients = Optional.ofNullable(recipients)
                .orElse(Collections.emptyList());

        // Same feature fields as saveProductFeature, except that recipients are now never null.
        ProductFeature productFeature = ProductFeature.builder()
                .index(productIndex)
                .featureName(featureName)
                .featureValue(featureValue)
                .featureValueIndex(featureValueIndex)
                .recipients(recipients)
                .isGroup(false)
                .build();

        // Uses a fixed operation name distinct from the one in saveProductFeature.
        try (ProductFeatureWebServiceWriter caller = new ProductFeatureWebServiceWriter(productFeature)) {
            return caller.execute("SaveStoreProductFeature");
        }
    }

    public synchronized Result setProductBlockedToExport(
            @WebParam(name = "productIndexes", mode = WebParam.Mode.IN)
            List<String> productIndexes,
            @WebParam(name = "isBlocked", mode = WebParam.Mode.IN)
            Boolean isBlocked
    ) {

        // Delegates directly; the list and the Boolean, either possibly null, go to the
        // implementation as received, and no checked exceptions are declared.
        return servicesImplementation.setProductBlockedToExport(productIndexes, isBlocked);
    }

    public synchronized Result setProductClass(
            @WebParam(name = "productIndexes", mode = WebParam.Mode.IN) List<String> productIndexes,
            @WebParam(name = "productClassName", mode = WebParam.Mode.IN) String productClassName
    ) {

        // Same direct delegation for assigning a product class name to the listed indexes, with no
        // local checks.
        return servicesImplementation.setProductClass(productIndexes, productClassName);
    }

    /**
     * Create simple promotion
     *
     * @param promotion
     * @param operationId
     * @return pl.peltero.transfer.webservices.entities.Result
     * @throws Exception
     */
    public synchronized Result createSimplePromotion(
            @WebParam(name = "promotion", mode = WebParam.Mode.IN)
            SimplePromotion promotion,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId)
            throws Exception {

        // The promotion and operationId pass through unchanged, and the implementation builds the
        // Result.
        return servicesImplementation.createSimplePromotion(promotion, operationId);
    }
}
