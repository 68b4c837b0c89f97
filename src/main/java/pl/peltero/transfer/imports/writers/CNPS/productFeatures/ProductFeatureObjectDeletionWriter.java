/*
 * Extends the base feature-deletion writer so that each deleted product feature is recorded in
 * change history. init sets up the base writer first, then takes the import's product lookup and
 * builds a features DAO and a FeatureValueLogger tagged with the import type name, transfer number
 * and user reference. logFeatureDeleted finds the product by its index and logs the feature with
 * an empty value. close shuts the base writer before the DAO created here.
 */
package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import java.sql.SQLException;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeatureObjectDeletionWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.FeatureValueLogger;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.IProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.ProductFeaturesDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class ProductFeatureObjectDeletionWriter extends BaseProductFeatureObjectDeletionWriter {

    private FeatureValueLogger featuresLogger;
    private ImportFromHqProductLookup productLookup;
    private IProductFeaturesDao featuresDao;

    @Override
    public void init(Import imp) throws Exception {
        super.init(imp);
        productLookup = imp.getImportFromHqProductLookup();
        featuresDao = new ProductFeaturesDao(imp.getSession());
        featuresLogger = new FeatureValueLogger(imp.getImportType().getName(), imp.getTransferNumber(),
                imp.getUzytkownikRef(), imp.getHistoryChangesLogger(), featuresDao);
    }

    @Override
    protected void logFeatureDeleted(String productIndex, String featureName) throws SQLException {
        // The cast expects this lookup to return StandardProductLookupData; if it gives null for
        // the index, the deletion is not logged.
        StandardProductLookupData productData = (StandardProductLookupData) productLookup.lookup(productIndex);
        if (productData != null) {
            // An empty new value is how a deletion is recorded.
            featuresLogger.log(productData.getLtowarref(), productIndex, featureName, "");
        }
    }

    @Override
    public void close() throws Exception {
        super.close();
        // Only the DAO built in init is closed; the product lookup comes from the import.
        ResourceCloser.close(featuresDao);
    }
}
