/*
 * Ties each feature type constant to the numeric code 1, 2 or 3. get reverses type() through a map
 * filled once when the class loads.
 */
package pl.peltero.business.productfeatures;

import java.util.HashMap;
import java.util.Map;

public enum ProductFeatureType {
	OnlyPredefined(1),
	ExtendablePredefined(2),
	PredefinedAndCustom(3);
	
	private Integer type;
	public Integer type() {
		return type;
	}
	
	private static Map<Integer, ProductFeatureType> values;
	static {
		values = new HashMap<>();
		for(ProductFeatureType type : ProductFeatureType.values()) {
			// Codes must stay distinct, because a repeated code would let the later constant
			// replace the earlier one in the map.
			values.put(type.type(), type);
		}
	}
	
	public static ProductFeatureType get(Integer type) {
		ProductFeatureType productFeatureType = values.get(type);
		if(productFeatureType == null) throw new RuntimeException("Unknown ProductFeatureType: " + type);
		return productFeatureType;
	}
	
	private ProductFeatureType(int type) {
		this.type = type;
	}
}
