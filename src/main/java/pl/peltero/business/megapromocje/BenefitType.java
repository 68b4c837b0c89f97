/*
 * Maps the benefit kinds of a promotion to integer codes and back, through a map built once when
 * the enum loads. Unknown holds 999.
 */
package pl.peltero.business.megapromocje;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum BenefitType {
	ProductDiscount(1), FreeOrFixedPriceProduct(2), Gift(3), BasketDiscount(4), WelcomeBonus(5), PromotionalSaleCondition(6),

	LoyaltyCardDiscount(7), CashierMessage(8), FreeOrFixedPriceProductList(9), PromotionalPrintout(10), ExtendedPromotionPrintout(11),

	ArticleConsumingDiscount(12), ScreenMessage(13), ArticleNonConsumingDiscount(14), OneTimeUseCoupon(15), EnhancedCascadeProfit(16),

	Unknown(999);

	private Integer type;

	/**
	 * Every code is distinct, so no put in the static block overwrites another.
	 */
	static private Map<Integer, BenefitType> benefitTypes = new HashMap<Integer, BenefitType>();

	static {
		for (BenefitType benefitType : BenefitType.values()) {
			benefitTypes.put(benefitType.type(), benefitType);
		}
	}

	public Integer type() {
		return type;
	}

	/**
	 * Lets callers test a code before converting it, because getBenefitType throws for codes with
	 * no constant.
	 */
	public static boolean exists(Integer benefitType) {
		return benefitTypes.containsKey(benefitType);
	}

	/**
	 * For example, 7 gives LoyaltyCardDiscount, while 17 has no entry and raises a
	 * RuntimeException with the translated message.
	 */
	public static BenefitType getBenefitType(Integer integerVal) {
		BenefitType benefitType = benefitTypes.get(integerVal);
		if (benefitType == null) {
			throw new RuntimeException(Messages.tr("[BenefitType]: Nieznany typ korzyści (int = {0})!", integerVal));
		}
		return benefitType;
	}

	private BenefitType(Integer type) {
		this.type = type;
	}

}
