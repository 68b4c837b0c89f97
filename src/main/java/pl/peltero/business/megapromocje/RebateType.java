/*
 * Assigns the four rebate kinds fixed integer codes 1 to 4, read through type().
 */
package pl.peltero.business.megapromocje;

public enum RebateType {

	Value(1), Percentage(2), VatValue(3), NewPrice(4);

	private Integer type;

	public Integer type() {
		return type;
	}

	private RebateType(Integer type) {
		this.type = type;
	}
}
