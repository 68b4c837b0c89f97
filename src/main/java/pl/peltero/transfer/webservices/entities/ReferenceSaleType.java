package pl.peltero.transfer.webservices.entities;

/**
 * Kinds of reference sale, each paired with a fixed integer code from 1 to 3 that integerVal
 * returns.
 */
public enum ReferenceSaleType {
	/**
	 * Srednio sieciowa
	 */
	AVERAGE_CHAIN_SALE(1),
	
	/**
	 * Srednio segmentowa
	 */
	AVERAGE_SEGMENT_SALE(2),
	
	SALE_RANK(3);

	private Integer integerVal;
	
	private ReferenceSaleType(Integer intVal) {
		this.integerVal = intVal;
	}

	public Integer integerVal() {
		return this.integerVal;
	}
}
