/*
 * Maps promotion condition kinds to integer codes 1 to 18, plus 999 for Unknown, and turns a code
 * back into its constant through a lookup map filled when the enum loads.
 */
package pl.peltero.business.megapromocje;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ConditionType {
	Group(1), Product(2), PaymentType(3), LoyaltyCard(4), Token(5), BasketValue(6), Frequency(7), ProductNotInGroup(8), Profiled(9),
	NoLoyaltyCard(10), UeReceipt(11), NueReceipt(12), ProductOrGroup(13), ArticlePurchase(14), CreditCardPayment(15), AttributeExpression(16),
	LoyaltyConditionExpression(17), CustomerTin(18), Unknown(999);
	private Integer type;

	static private Map<Integer, ConditionType> conditionTypes = new HashMap<Integer, ConditionType>();

	static {
		for (ConditionType conditionType : ConditionType.values()) {
			conditionTypes.put(conditionType.type(), conditionType);
		}
	}

	/**
	 * Returns false for unlisted codes and for null, so callers can avoid the exception thrown by
	 * getConditionType.
	 */
	public static boolean exists(Integer conditionType) {
		return conditionTypes.containsKey(conditionType);
	}

	/**
	 * For example, 13 resolves to ProductOrGroup, while 19 or null finds no entry and raises a
	 * RuntimeException naming the code.
	 */
	public static ConditionType getConditionType(Integer integerVal) {
		ConditionType conditionType = conditionTypes.get(integerVal);
		if (conditionType == null) {
			throw new RuntimeException(Messages.tr("[ConditionType]: Nieznany typ warunku (int = {0})!", integerVal));
		}
		return conditionType;
	}

	public Integer type() {
		return type;
	}

	private ConditionType(Integer type) {
		this.type = type;
	}

}
