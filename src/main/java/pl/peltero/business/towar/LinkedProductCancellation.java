/*
 * Three cancellation levels for linked products, each carrying a fixed integer code from 1 to 3.
 */
package pl.peltero.business.towar;

public enum LinkedProductCancellation {
	Forbidden(1),
	AllowForVariableQuantityProducts(2),
	Allowed(3);

	private int intVal;

	/**
	 * Returns the code passed to the constructor, e.g. 2 for AllowForVariableQuantityProducts.
	 */
	public int intVal() {
		return intVal;
	}

	LinkedProductCancellation(int intVal) {
		this.intVal = intVal;
	}
}
