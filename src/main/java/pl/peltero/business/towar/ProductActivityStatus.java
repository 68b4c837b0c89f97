/*
 * Product activity states with fixed codes 0 to 8; intVal unboxes the same code that integerVal
 * returns, and toString gives the code as text.
 */
package pl.peltero.business.towar;

public enum ProductActivityStatus {
	ACTIVE(0),
	ORDERING_BLOCKED(1),
	ORDERING_AND_DELIVERY_BLOCKED(2),
	SALE_BLOCKED(3),
	BLOCKED(4),
	DELETED(5),
	ORDERING_AND_EXTERNAL_DELIVERY_BLOCKED(6),
	ORDERING_AND_SALEBLOCKED(7),
	FROZEN(8); 
	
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

	ProductActivityStatus(Integer intVal) {
		this.integerVal = intVal;
	}
	
	private Integer integerVal;
}
