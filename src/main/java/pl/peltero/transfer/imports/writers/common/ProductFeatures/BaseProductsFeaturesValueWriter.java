/*
 * Assigns feature values to a single product identified by its index, using named parameters on
 * the inherited assignment query. init reads a setup flag, the subclass's ignored value and the
 * import's product lookup. write resolves the product once and binds its id. Then, for each
 * feature that is not ignored, it resolves the feature and value ids, asserts that both exist,
 * calls logFeatureChanged and executes the assignment. Subclasses supply the ignored value and the
 * change logging.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.util.Optional;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureValue;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturesValuesContainer;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public abstract class BaseProductsFeaturesValueWriter extends BaseFeatureValueAssignementWriter {

   /**
    * Read from setup in init. When true, write calls lookupOrCreate instead of lookup.
    */
   private Boolean createTechnicalProducts;
   private String ignoredValue;
   private ImportFromHqProductLookup productLookup;

   public abstract String getIgnoredFeatureValue() throws SQLException;

   public abstract void logFeatureChanged(Long productId, String productIndex, String featureName, String featureValue)
         throws SQLException;

   @Override
   public void init(Import imp) throws Exception {
      super.init(imp);
      createTechnicalProducts = new NewSetupKey()
            .get("Parametry programu", "Importy", "Towary", "Zakładanie towaru niekompletnego").getBoolean();
      ignoredValue = getIgnoredFeatureValue();
      productLookup = imp.getImportFromHqProductLookup();
   }

   @Override
   public void write(Object entity) throws Exception {
      ProductFeaturesValuesContainer pgf = (ProductFeaturesValuesContainer) entity;
      StandardProductLookupData productData;
      if (createTechnicalProducts) {
         productData = (StandardProductLookupData) productLookup
               .lookupOrCreate(pgf.getProduct_id());
      }
      else {
         productData = (StandardProductLookupData) productLookup.lookup(pgf.getProduct_id());
      }
      // A null lookup result ends the write before any feature is assigned.
      Assert.assertNotNull(productData,
            "Błąd dowiązania wartości cechy do towaru. Nie odnaleziono towaru o indeksie "
                  + pgf.getProduct_id());
      insertFeatureValueAssignmentQuery.setLong("productId", productData.getLtowarref());
      for (ProductFeatureValue pgfi : pgf.getFeaturesInfo()) {
         // A null value passes this test and is processed; a non-null value is skipped only when
         // it equals ignoredValue.
         if (pgfi.getValue() == null || !pgfi.getValue().equals(ignoredValue)) {
            String featureName = pgfi.getName();
            String featureValue = pgfi.getValue();

            Long featureClassId = getFeatureValueIdByName(featureName);
            Long valueId = getFeatureValueId(featureClassId, featureValue);

            // The placeholder replaces a null name or value only in the assertion messages. The
            // real values still go to the lookups and to logging.
            String optFeatureName = Optional.ofNullable(featureName).orElse("<null>");
            String optFeatureValue = Optional.ofNullable(featureValue).orElse("<null>");
            Assert.assertNotNull(featureClassId,
                  Messages.tr("Błąd zapisu cechy towaru ''{0}'' dla towaru z indeksem ''{1}''. Brak definicji cechy.",
                        optFeatureName, pgf.getProduct_id()));
            Assert.assertNotNull(valueId, Messages.tr(
                  "Błąd dowiązania cechy ''{0}'' dla towaru z indeksem ''{1}''. Nie odnaleziono wartości cechy ''{2}''.",
                  optFeatureName, pgf.getProduct_id(), optFeatureValue));

            // Called before execute, so an implementation that reads the stored value still sees
            // the value in place before this assignment.
            logFeatureChanged(productData.getLtowarref(), pgf.getProduct_id(), featureName, featureValue);

            // productId stays bound from above; only the two feature ids change on each iteration.
            insertFeatureValueAssignmentQuery.setLong("featureClassId", featureClassId);
            insertFeatureValueAssignmentQuery.setLong("featureValueId", valueId);
            insertFeatureValueAssignmentQuery.execute();
         }
      }
   }
}
