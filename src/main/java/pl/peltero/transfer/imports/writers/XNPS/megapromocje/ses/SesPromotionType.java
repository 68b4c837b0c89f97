/*
 * Lists the SES promotion kinds, each with the integer code written to the promotion_type column.
 */
package pl.peltero.transfer.imports.writers.XNPS.megapromocje.ses;

public enum SesPromotionType {
	None(0),
	UeReceipt(1),
	NueReceipt(2),
	BuyXPayLessUe(3),
	BuyXPayLessNue(4),
	PercentageRebateUe(5),
	PercentageRebateNue(6),
	BuyXForYPercentLessUe(7),
	BuyXForYPercentLessNue(8),
	PercentageRebateCascadeNue(9),
	BuyXForYPercentLessCascadeNue(10),
	BuyXPayLessCascadeNue(11),
	PercentageRebateCascadeUe(12),
	BuyXForYPercentLessCascadeUe(13),
	BuyXPayLessCascadeUe(14),
	PercentageRebateCascade(15),
	BuyXForYPercentLessCascade(16),
	BuyXPayLessCascade(17),
	BuyXGetYForFreeCascadeNue(18),
	BuyXGetYForFreeCascadeUe(19),
	BuyXGetYForFreeCascade(20),
	NewPriceCascadeNue(21),
	NewPriceCascadeUe(22),
	NewPriceCascade(23);

	/**
	 * type() returns this code and the writer stores it, while the ordinal appears only in log
	 * messages, so stored values follow the numbers given here rather than declaration order.
	 */
	private Integer id;

	SesPromotionType(Integer t) {
		this.id = t;
	}

	public Integer type() {
		return this.id;
	}

}
