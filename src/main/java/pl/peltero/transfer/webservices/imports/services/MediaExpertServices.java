/*
 * Exposes a JAX-WS web service whose operations take product, price, group and feature data and
 * hand each one to a dedicated writer object. Each writing method creates its writer in
 * try-with-resources and returns the Result of that writer's execute call, so the writer is closed
 * even when execute throws. All public methods are synchronized, so calls on one instance run one
 * at a time. The @WebService name, service name and namespace are the same as in RuchServices, and
 * ServiceFactory returns this class for the chain name "mediaexpert".
 */
package pl.peltero.transfer.webservices.imports.services;

import java.sql.SQLException;

import javax.jws.WebParam;
import javax.jws.WebService;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.webservices.entities.ProductFeature;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplifiedProduct;
import pl.peltero.transfer.webservices.entities.SimplifiedProductGroup;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MeExtendedPrice;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.MePrice;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.XlCommunicationService;
import pl.peltero.transfer.webservices.entities.custom.MediaExpert.XlProductStatus;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.MeProductGroupWriter;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.MePurchasePriceWriter;
import pl.peltero.transfer.webservices.imports.custom.MediaExpert.MeSalePriceWriter;
import pl.peltero.transfer.webservices.imports.products.SimplifiedProductWriter;
import pl.peltero.transfer.webservices.imports.products.SimplifiedProductWriterConfiguration;

@WebService(
        name = "ForcomWebService",
        serviceName = "ForcomWebServiceService",
        targetNamespace = "http://imports.webservices.transfer.peltero.pl/")
public class MediaExpertServices {
    /**
     * The status is looked up by productIndex alone, through a new XlCommunicationService created
     * for each call.
     */
    public synchronized XlProductStatus checkProductStatus(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) {
        return new XlCommunicationService().getProductStatus(productIndex);
    }

    public synchronized Result createProductForEsb(
            @WebParam(name = "product", mode = WebParam.Mode.IN) SimplifiedProduct product,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        // Most switches are fixed for this chain: empty purchase and sale prices are allowed, CDN
        // export is disabled and the PLU is generated from the product index. Only the two
        // symbol-validation switches below are read from setup.
        SimplifiedProductWriterConfiguration configuration = new SimplifiedProductWriterConfiguration();
        configuration.setAllowEmptyPurchasePrice(true);
        configuration.setAllowEmptySalePrice(true);
        configuration.setDisableCdnExport(true);
        configuration.setGeneratePluBasedOnProductIndex(true);
        // Reads the switch at the setup path shown. If that read throws SQLException, the value
        // falls back to true, so symbol uniqueness validation stays on whenever setup cannot be
        // read.
        configuration.setValidateSymbolUniqueness(
                tryToGetBooleanValueFromSetup(
                        true,
                        "Parametry programu",
                        "Importy",
                        "WebService",
                        "Uproszczony zapis towarów",
                        "Walidacja unikalności symbolu",
                        "Włączona"
                )
        );

        // The same fallback of true applies here: if setup cannot be read,
        // setExcludeProductWithOriginalProductIndexFromSymbolValidation is turned on.
        configuration.setExcludeProductWithOriginalProductIndexFromSymbolValidation(
                tryToGetBooleanValueFromSetup(
                        true,
                        "Parametry programu",
                        "Importy",
                        "WebService",
                        "Uproszczony zapis towarów",
                        "Walidacja unikalności symbolu",
                        "Wyklucz towary z indeksem pierwotnym"
                )
        );

        // The writer receives the configuration in its constructor, so every setter above must run
        // before this line.
        try (SimplifiedProductWriter writer = new SimplifiedProductWriter(product, configuration)) {
            return writer.execute(operationId);
        }
    }

    public synchronized Result setCurrentSalePrice(
            @WebParam(name = "mePrice", mode = WebParam.Mode.IN) MePrice mePrice,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        // The incoming MePrice is wrapped in MeExtendedPrice before it reaches the writer.
        // Purchase prices use the same wrapper but go to MePurchasePriceWriter.
        try (MeSalePriceWriter writer = new MeSalePriceWriter(new MeExtendedPrice(mePrice))) {
            return writer.execute(operationId);
        }
    }

    public synchronized Result createGroupForEsb(
            @WebParam(name = "simplifiedProductGroup", mode = WebParam.Mode.IN) SimplifiedProductGroup simplifiedProductGroup,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {

        try (MeProductGroupWriter writer = new MeProductGroupWriter(simplifiedProductGroup)) {
            return writer.execute(operationId);
        }
    }

    public synchronized Result setCurrentPurchasePrice(
            @WebParam(name = "mePrice", mode = WebParam.Mode.IN) MePrice mePrice,
            @WebParam(name = "operationId", mode = WebParam.Mode.IN) String operationId) throws Exception {
        try (MePurchasePriceWriter writer = new MePurchasePriceWriter(new MeExtendedPrice(mePrice))) {
            return writer.execute(operationId);
        }
    }

    /**
     * Builds a product-level feature with isGroup false and no recipients, then writes it through
     * ProductFeatureWebServiceWriter. This operation has no operationId parameter, so the fixed
     * string "SaveProductFeature" is passed to execute instead.
     */
    public synchronized Result saveProductFeature(
            @WebParam(name = "productIndex", mode = WebParam.Mode.IN) String productIndex,
            @WebParam(name = "featureName", mode = WebParam.Mode.IN) String featureName,
            @WebParam(name = "featureValue", mode = WebParam.Mode.IN) String featureValue,
            @WebParam(name = "featureValueIndex", mode = WebParam.Mode.IN) String featureValueIndex) throws Throwable {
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

    /**
     * Reads a boolean from a new NewSetupKey at the given path. Only SQLException is turned into
     * defaultValue; any other exception from get or getBoolean reaches the caller.
     * createProductForEsb makes two such reads on every call.
     */
    private static boolean tryToGetBooleanValueFromSetup(boolean defaultValue, String... path) {
        try {
            return new NewSetupKey().get(path).getBoolean();
        } catch (SQLException exception) {
            return defaultValue;
        }
    }
}
