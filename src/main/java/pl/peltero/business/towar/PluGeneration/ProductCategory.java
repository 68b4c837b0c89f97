/*
 * Lists the product categories used for PLU generation. Each has a string id that toString returns
 * and that byId maps back to the constant, through a table filled once in a static block.
 */
package pl.peltero.business.towar.PluGeneration;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.tools.Tools;

public enum ProductCategory {

	OTHER         ("ProductCategory.OTHER"),
	WEIGHTED      ("ProductCategory.WEIGHTED"),
	WEIGHTED_SOLD_IN_PIECES("ProductCategory.WEIGHTED_SOLD_IN_PIECES");
	
	private String id;			
	
	ProductCategory(String id) {
		this.id = id;
	}
	
	public String toString() {
		return id;
	}
	
	private static Map<String,ProductCategory> valueByName = new HashMap<String, ProductCategory>();

	static {
		for (ProductCategory category : ProductCategory.values()) {
			valueByName.put(category.id, category);
		}
	}
	
	/**
	 * A name that is not a known id throws a RuntimeException instead of returning null.
	 */
	public static ProductCategory byId(String name) {
		if (!valueByName.containsKey(name)) {
			throw new RuntimeException(String.format("LogicError: cannot get %s value by name %s", 
					ProductCategory.class.getName(), Tools.toRepr(name)));
		}
		return valueByName.get(name);
	}	
}
