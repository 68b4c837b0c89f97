/*
 * Export blockade levels with codes 0 to 2, returned as an int, an Integer or text by the three
 * accessors.
 */
package pl.peltero.business.towar;

public enum ProductExportBlockade {
	UNBLOCKED(0),
	ALLLEVELSBLOCKADE(1),
	STOREEXPORTBLOCKADE(2);

	public int intVal() {
		return integerVal;
	}

	public Integer integerVal() {
		return integerVal;
	}

	@Override
	public String toString() {
		return integerVal.toString();
	}

	ProductExportBlockade(Integer intVal) {
		this.integerVal = intVal;
	}
	
	private Integer integerVal;
}
