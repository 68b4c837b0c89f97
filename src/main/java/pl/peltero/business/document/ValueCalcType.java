/*
 * Lists the three ways a document's value can be computed and turns stored integer codes back into
 * constants through a map built at class load.
 */
package pl.peltero.business.document;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ValueCalcType { 
	NetPurchaseValue(1),
	GrossSaleValue(2), 
	VatSaleValue(3); 
	
	public Integer intValue() { return type; }
	/**
	 * Null returns null; any code other than 1, 2 or 3 throws a RuntimeException, e.g. get(2)
	 * returns GrossSaleValue.
	 */
	public static ValueCalcType get(Integer type) { 
		if (type == null) {
			return null;
		}
		ValueCalcType result = types.get(type);
		if (result == null) {
	        throw new RuntimeException(Messages.tr("Brak sposobu wyznaczania wartości dokumentu o kodzie {0}", type));
		}
		return result;
	}
	private ValueCalcType(Integer type) { this.type = type; }

	private Integer type;
	private static final Map<Integer, ValueCalcType> types;
	static {
		types = new HashMap<Integer, ValueCalcType>();
		for(ValueCalcType type : values()) {
			types.put(type.intValue(), type);
		}
	}
}
