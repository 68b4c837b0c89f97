/*
 * Writes one feature value for either a product or a product group as a BaseImport step. The
 * entity comes in through the constructor, and getEntityId, getOperationGuid and getOperationName
 * describe the operation to the base class. In the process override, isGroup selects the save
 * method to call on ProductFeatureWriter. saveProductFeatureImpl then opens two DAOs on the same
 * session, builds the writer with the inherited companyDao and runs the chosen save.
 */
package pl.peltero.transfer.webservices.imports.services;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.webservices.entities.ProductFeature;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.products.ProductFeatureWriter;

public class ProductFeatureWebServiceWriter extends BaseImport<ProductFeature> {

    /**
     * A dedicated interface is used instead of Consumer so that the lambdas in process may throw
     * checked exceptions.
     */
    @FunctionalInterface
    private interface WriterSaveFunction {
        void save(ProductFeatureWriter writer) throws Exception;
    }

    public ProductFeatureWebServiceWriter(ProductFeature entity) {
        super(entity);
    }

    @Override
    protected String getEntityId() {
        return entity.getIndex();
    }

    @Override
    protected String getOperationGuid() {
        return "{6A213775-B930-4AE8-B9C9-F414232CEDCD}";
    }

    /**
     * The name is assembled from parts. A product feature with null recipients, which is what both
     * services send, gives "Zapis cechy towaru". A group feature with recipients gives "Zapis
     * cechy grupy towarowej dla sklepu".
     */
    @Override
    protected String getOperationName() {
        String result = "Zapis cechy";

        if (entity.isGroup()) {
            result += " grupy towarowej";
        } else {
            result += " towaru";
        }

        if (entity.getRecipients() != null) {
            result += " dla sklepu";
        }

        return result;
    }

    @Override
    protected void process(Session session, ILogger ilogger, Long userId, Result result) throws Exception {
        // Both branches pass the same five entity fields; only the ProductFeatureWriter method
        // differs.
        if (entity.isGroup()) {
            saveProductFeatureImpl(session, writer -> writer.saveGroupFeatureValue(
                    entity.getIndex(),
                    entity.getFeatureName(),
                    entity.getFeatureValue(),
                    entity.getFeatureValueIndex(),
                    entity.getRecipients()
            ));
        } else {
            saveProductFeatureImpl(session, writer -> writer.saveProductFeatureValue(
                    entity.getIndex(),
                    entity.getFeatureName(),
                    entity.getFeatureValue(),
                    entity.getFeatureValueIndex(),
                    entity.getRecipients()
            ));
        }
    }

    private void saveProductFeatureImpl(ISession session, WriterSaveFunction saveFunction) throws Exception {
        // The nested try-with-resources blocks close productFeaturesDao before productDao, and
        // both are closed after the save finishes or throws. The ProductFeatureWriter itself is
        // not closed here.
        try (HeadquartersProductDao productDao = new HeadquartersProductDao(session)) {
            try (IProductFeaturesDao productFeaturesDao = new ProductFeaturesDao(session)) {
                ProductFeatureWriter productFeatureWriter = new ProductFeatureWriter(session, productDao, productFeaturesDao, companyDao);
                saveFunction.save(productFeatureWriter);
            }
        }
    }
}
