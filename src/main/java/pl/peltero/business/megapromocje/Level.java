/*
 * Pairs two levels with integer values: 0 for Group and 9 for Promotion.
 */
package pl.peltero.business.megapromocje;

public enum Level {
	
	Group(0), Promotion(9);
	
	private Integer value;
	
	private Level(Integer value) {
		this.value = value;
	}
	
	public Integer value() {
		return value;
	}

}
