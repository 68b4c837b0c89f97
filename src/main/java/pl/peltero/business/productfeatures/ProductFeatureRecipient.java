/*
 * Ties each recipient constant to the numeric code 1, 2 or 3. A static map built once at class
 * load lets get turn a stored code back into its constant.
 */
package pl.peltero.business.productfeatures;

import java.util.HashMap;
import java.util.Map;

public enum ProductFeatureRecipient {
	Products(1),
	Groups(2),
	ProductsAndGroups(3);
	
	private Integer type;
	public Integer type() {
		return type;
	}
	
	private static Map<Integer, ProductFeatureRecipient> values;
	static {
		values = new HashMap<>();
		for(ProductFeatureRecipient type : ProductFeatureRecipient.values()) {
			values.put(type.type(), type);
		}
	}
	
	public static ProductFeatureRecipient get(Integer type) {
		ProductFeatureRecipient productFeatureRecipient = values.get(type);
		// Any code outside 1–3, or a null code, finds no entry and fails here rather than
		// returning null.
		if(productFeatureRecipient == null) throw new RuntimeException("Unknown ProductFeatureRecipient: " + type);
		return productFeatureRecipient;
	}
	
	private ProductFeatureRecipient(int type) {
		this.type = type;
	}

}
