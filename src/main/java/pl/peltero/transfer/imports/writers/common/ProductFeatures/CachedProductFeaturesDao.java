/*
 * Wraps another features DAO and memoizes four of its lookups in per-instance hash maps:
 * inheritability by feature name, feature id by name, class id by global id, and value id by class
 * id plus value name. Every other method, and close, forwards directly to the wrapped DAO. Nothing
 * clears or invalidates the maps, including changeFeatureName, so each cached answer lasts as long
 * as the wrapper.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import pl.peltero.tools.NotImplementedException;

public class CachedProductFeaturesDao implements IProductFeaturesDao {

   /**
    * Keyed by feature name and filled only through isInheritable.
    */
   private HashMap<String, Boolean> isInheritableCache;
   private HashMap<String, Long> productFeatureIdByNameCache;
   private HashMap<Long, Long> featureClassIdByClassGlobalIdCache;
   /**
    * Keyed by the zero-padded class id followed by the value name, as built in
    * getFeatureClassValueId.
    */
   private HashMap<String, Long> featureClassValueIdCache;

   private IProductFeaturesDao impl;

   /**
    * Starts with empty caches. Closing this wrapper closes impl.
    */
   public CachedProductFeaturesDao(IProductFeaturesDao impl) {
      this.impl = impl;
      isInheritableCache = new HashMap<>();
      productFeatureIdByNameCache = new HashMap<>();
      featureClassIdByClassGlobalIdCache = new HashMap<>();
      featureClassValueIdCache = new HashMap<>();
   }

   @Override
   public void close() throws SQLException {
      impl.close();
   }

   @Override
   public String getFeaturesValue(Long productId, String featureName) throws SQLException {
      ProductFeature productFeature = getProductFeature(productId, featureName);
      if (productFeature != null) {
         return productFeature.getFeatureValue();
      }
      return null;
   }

   @Override
   public ProductFeature getProductFeature(Long productId, String featureName) throws SQLException {
      // Decides whether inherited values count by asking the cached isInheritable, then delegates
      // the uncached lookup.
      return getProductFeature(productId, featureName, isInheritable(featureName));
   }

   @Override
   public ProductFeature getProductFeature(Long productId, String featureName, boolean includeInherited)
         throws SQLException {
      // Per-product feature values are read from impl on every call.
      return impl.getProductFeature(productId, featureName, includeInherited);
   }

   @Override
   public void changeFeatureName(String oldFeatureName, String newFeatureName) throws SQLException {
      impl.changeFeatureName(oldFeatureName, newFeatureName);
   }

   @Override
   public boolean isUnique(String featureName) throws SQLException {
      return impl.isUnique(featureName);
   }

   @Override
   public List<ProductFeature> getProductFeatures(Long productId) throws SQLException {
      return impl.getProductFeatures(productId);
   }

   @Override
   public Long getProductIdWithGivenFeature(String featureName, String featureValue, Long excludedProductId)
         throws SQLException {
      return impl.getProductIdWithGivenFeature(featureName, featureValue, excludedProductId);
   }

   @Override
   public boolean isRequired(String featureName) throws SQLException {
      return impl.isRequired(featureName);
   }

   @Override
   public boolean isInheritable(String featureName) throws SQLException {
      return getThroughCache(isInheritableCache, featureName, () -> impl.isInheritable(featureName));
   }

   @Override
   public void removeFeatureValueIfNotRequired(Long productId, String featureName)
         throws SQLException, RequiredConstraintException {
      impl.removeFeatureValueIfNotRequired(productId, featureName);
   }

   @Override
   public Long getProductFeatureIdByName(String name) throws SQLException {
      return getThroughCache(productFeatureIdByNameCache, name, () -> impl.getProductFeatureIdByName(name));
   }

   @Override
   public Long getFeatureClassValueId(Long featureClassId, String valueName) throws SQLException {
      // Pads the class id to nine digits so the key has a fixed-width prefix for ids up to
      // 999999999. For example, class 42 with value "Red" gives "000000042Red". A longer id is
      // printed in full.
      String key = String.format("%09d", featureClassId) + valueName;
      return getThroughCache(featureClassValueIdCache, key, () -> impl.getFeatureClassValueId(featureClassId, valueName));
   }

   @Override
   public Long getFeatureClassIdByClassGlobalId(Long globalId) throws SQLException {
      return getThroughCache(featureClassIdByClassGlobalIdCache, globalId,
            () -> impl.getFeatureClassIdByClassGlobalId(globalId));
   }

   @Override
   public ProductFeature getStoreProductFeature(Long productId, String featureName, Long recipientId)
         throws SQLException {
      return impl.getStoreProductFeature(productId, featureName, recipientId);
   }

   @Override
   public Long getIdOfFeatureValueIndex(Long featureClassId, String featureValueIndex) {
      throw new NotImplementedException();
   }

   /**
    * Returns the cached value when one is present; otherwise it calls action, stores the result
    * and returns it. A null result is stored too, but get returns null for it, so such keys are
    * queried again on every call. An exception from action leaves the map unchanged.
    */
   private <T, K> T getThroughCache(HashMap<K, T> cache, K key, IfMissingAction<T> action) throws SQLException {
      T obj = cache.get(key);
      if (obj == null) {
         obj = action.get();
         cache.put(key, obj);
      }
      return obj;
   }

   /**
    * Lets the lambdas passed to getThroughCache throw SQLException, which
    * java.util.function.Supplier cannot do.
    */
   private interface IfMissingAction<T> {
      T get() throws SQLException;
   }
}
