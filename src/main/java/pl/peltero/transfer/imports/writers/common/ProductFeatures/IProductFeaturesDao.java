/*
 * Declares the feature lookups and updates used by the import writers, with closing inherited from
 * ICloseableQuery.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.db.ICloseableQuery;

public interface IProductFeaturesDao extends ICloseableQuery {

   /**
    * The caching implementation treats the second argument as a feature name and resolves it
    * through getProductFeature.
    */
   public String getFeaturesValue(Long productId, String index) throws SQLException;

   public ProductFeature getProductFeature(Long productId, String featureName) throws SQLException;

   /**
    * includeInherited is chosen explicitly here, while the two-argument form leaves that choice to
    * the implementation.
    */
   public ProductFeature getProductFeature(Long productId, String featureName,
         boolean includeInherited) throws SQLException;

   public void changeFeatureName(String from, String to) throws SQLException;

   public boolean isUnique(String featureClassName) throws SQLException;

   public List<ProductFeature> getProductFeatures(Long productId) throws SQLException;

   public Long getProductIdWithGivenFeature(String featureName, String productFeatureValue,
         Long excludedProductId) throws SQLException;

   public boolean isRequired(String name) throws SQLException;

   public boolean isInheritable(String featureName) throws SQLException;

   /**
    * Callers must handle RequiredConstraintException as well as SQLException.
    */
   public void removeFeatureValueIfNotRequired(Long productId, String featureName)
         throws SQLException, RequiredConstraintException;

   public Long getProductFeatureIdByName(String name) throws SQLException;

   /**
    * Returns a nullable id. The writers treat a null result as a missing value and fail with an
    * assertion.
    */
   public Long getFeatureClassValueId(Long featureClassId, String valueName) throws SQLException;

   public Long getFeatureClassIdByClassGlobalId(Long globalId) throws SQLException;

   public ProductFeature getStoreProductFeature(Long productId, String featureName, Long recipientId)
         throws SQLException;

   public Long getIdOfFeatureValueIndex(Long featureClassId, String valueIndex) throws SQLException;

}
