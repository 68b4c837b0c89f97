/*
 * Caches feature class ids by feature name and feature values per product and class id, each
 * loaded from the DAO on first use. A lookup by name resolves the class id first, then the value,
 * so both steps are cached.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.dao.IProductFeatureDao;
import pl.peltero.business.document.commit.dao.IProductFeatureProvider;

public class ProductFeatureCache implements IProductFeatureProvider {
	private final IProductFeatureDao dao;

	public ProductFeatureCache(IProductFeatureDao dao) {
		this.dao = dao;
	}
	
	@Override
	public Long getFeatureClassId(String featureName) {
		// containsKey makes a null class id from the DAO cached as well, so an unknown name is
		// asked for once.
		if (!featureNameToFeatureClassIdMap.containsKey(featureName)) {
			Long classId = dao.getFeatureClassId(featureName);
			featureNameToFeatureClassIdMap.put(featureName, classId);
			return classId;
		} else {
			return featureNameToFeatureClassIdMap.get(featureName);
		}
	}

	@Override
	public String getFeatureValueByName(Long productId, String featureName) {
		Long classId = getFeatureClassId(featureName);
		return getFeatureValueByClassId(productId, classId);
	}

	@Override
	public String getFeatureValueByClassId(Long productId, Long classId) {
		Map<Long, String> productFeaturesMap = getOrCreateProductFeaturesMap(productId);
		// Null values are cached like any other. Example: calling getFeatureValueByName(5L, name)
		// twice reaches the DAO once for the class id and once for the value.
		if (!productFeaturesMap.containsKey(classId)) {
			String featureValue = dao.getFeatureValueByFeatureId(productId, classId);
			productFeaturesMap.put(classId, featureValue);
			return featureValue;
		} else {
			return productFeaturesMap.get(classId);
		}
	}

	private Map<Long, String> getOrCreateProductFeaturesMap(Long productId) {
		if (!productIdToFeaturesMap.containsKey(productId)) {
			Map<Long, String> featuresMap = new HashMap<Long, String>();
			productIdToFeaturesMap.put(productId, featuresMap);
			return featuresMap;
		} else {
			return productIdToFeaturesMap.get(productId);
		}
	}
	
    /**
     * Though declared after the methods, these initializers run at construction before the
     * constructor body, so the maps exist before any method runs.
     */
    private final Map<Long, Map<Long, String>> productIdToFeaturesMap = new HashMap<Long, Map<Long, String>>();
    private final Map<String, Long> featureNameToFeatureClassIdMap = new HashMap<String, Long>();
}
