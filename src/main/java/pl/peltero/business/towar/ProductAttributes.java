/*
 * Kinds of product changes with codes 1 to 15. The code is exposed as an int, an Integer or text,
 * and a code is mapped back to its constant through a static map built once when the enum
 * initialises.
 */
package pl.peltero.business.towar;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ProductAttributes {
	aktChangeBasicData(1),
	aktAddPLU(2),
	aktDeletePLU(3),
	aktPriceChange(4),
	aktUpperLevelPriceChange(5),
	aktOrdering(6),
	aktExternalOrdering(7),
	aktExcludingFromAssortment(8),
	aktFeatureChange(9),			//zmiana atrybutu towaru (ecr/scan/tax itp.)
	aktChangingSupplementaryData(10),
	aktChangingWeightData(11),
	aktAddingPublicCode(12),
	aktAddingPrivateCode(13),
	aktDeletingLocalCode(14),
	aktDeletingCentralCode(15);
	
	public int intVal() {
		return integerVal;
	}
	
	/**
	 * A code outside 1 to 15, or null, throws a RuntimeException with a translated message; for
	 * example, 4 gives aktPriceChange.
	 */
	public static ProductAttributes getProductAttributes(Integer integerVal) {
		ProductAttributes productAttributes = values.get(integerVal);
		if (productAttributes == null) {
			throw new RuntimeException(Messages.tr("[ProductAttributes]: Nieznany typ (int = {0})!", integerVal));
		}
		return productAttributes;
	}
	
	public Integer integerVal() {
		return integerVal;
	}

	@Override
	public String toString() {
		return integerVal.toString();
	}

	ProductAttributes(int intVal) {
		// Boxes with the Integer constructor, so each constant holds its own Integer object; the
		// map lookup still works because HashMap compares keys with equals.
		this.integerVal = new Integer(intVal);
	}
	
	private Integer integerVal;
	
	private static Map<Integer, ProductAttributes> values = new HashMap<Integer, ProductAttributes>();
	
	static {
		for (ProductAttributes type : ProductAttributes.values()) {
			values.put(type.integerVal(), type);
		}	
	}
}
