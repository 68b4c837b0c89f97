/*
 * Maps order source kinds to integer codes and display labels, and keeps a map for turning a code
 * back into its constant.
 */
package pl.peltero.business.orders;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum OrderSourceType {

	EmptyOrderSource(0, "<brak>"), AllOrderSourceTypes(1, "<wszystkie>"), OrderFromAsort(2, "listy asortymentowe"), OrderFromPurchasePromotion(3, "promocje zakupowe"), OrderFromPlanogram(
			4, "planogramy"), OrderFromSalePromotion(5, "promocje sprzedażowe"), OrderFromMegapromotion(6, "megapromocje");

	private Integer type;
	private String description;

	private static Map<Integer, OrderSourceType> sourceTypesMap = new HashMap<Integer, OrderSourceType>();

	static {
		for (OrderSourceType sourceType : OrderSourceType.values()) {
			sourceTypesMap.put(sourceType.getType(), sourceType);
		}
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Returns the label instead of the constant name, so lists and string joins show text such as
	 * planogramy for OrderFromPlanogram.
	 */
	@Override
	public String toString() {
		return description;
	}

	/**
	 * Shares its name with the instance getter but takes a code. For example, 6 gives
	 * OrderFromMegapromotion, while an unlisted code throws a RuntimeException.
	 */
	public static OrderSourceType getType(Integer value) {
		OrderSourceType result = sourceTypesMap.get(value);
		if (result == null) {
			throw new RuntimeException(Messages.tr("[OrderSourceType]: Nieznany typ źródła zamawiania (int = {0})", value));
		}
		return result;
	}

	private OrderSourceType(Integer type, String description) {
		this.type = type;
		this.description = description;
	}

}
