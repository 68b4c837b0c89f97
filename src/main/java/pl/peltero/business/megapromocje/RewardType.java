/*
 * Assigns three reward kinds the integer codes 1 to 3; there is no lookup from a code back to a
 * constant.
 */
package pl.peltero.business.megapromocje;

public enum RewardType {

	PercentageOffBasket(1), BasketNewPrice(2), ItemNewPrice(3);

	private Integer type;

	public Integer type() {
		return type;
	}

	private RewardType(Integer type) {
		this.type = type;
	}
}
