/*
 * Maps the integer payment-handling codes 0, 1 and 2 stored in the database to constants, through
 * a lookup map filled once from values(). get throws a RuntimeException for any other code, such
 * as 3, and for null, since the map holds no null key.
 */
package pl.peltero.business.document.def;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum PaymentHandlingType {
	Zero(0),
	One(1),
	Many(2);

	private Integer type;

	private static Map<Integer, PaymentHandlingType> values = new HashMap<Integer, PaymentHandlingType>();

	static {
		for (PaymentHandlingType type : PaymentHandlingType.values()) {
			values.put(type.type(), type);
		}
	}

	public Integer type() {
		return this.type;
	}

	public static PaymentHandlingType get(Integer type) {
		PaymentHandlingType handlingType = values.get(type);
		if (handlingType == null) {
			throw new RuntimeException(Messages.tr("Brak typu płatności: {0}", type));
		}
		return handlingType;
	}

	private PaymentHandlingType(Integer type) {
		this.type = type;
	}
}
