/*
 * Holds an optional weight PLU and weight section, either of which may be null; each setter stores
 * its argument and returns it, so the value can be assigned and used in one expression.
 */
package pl.peltero.transfer.imports.writers.common.Product;

public class WeightData {
	private Integer weightPlu;
	private Integer weightSection;

	public Integer setWeightPlu(Integer entityAttribute) {
		weightPlu = entityAttribute;
		return weightPlu;
	}

	public Integer setWeightSection(Integer entityAttribute) {
		weightSection = entityAttribute;
		return weightSection;
	}

	public Integer getWeightPlu() {
		return weightPlu;
	}

	public Integer getWeightSection() {
		return weightSection;
	}
}
