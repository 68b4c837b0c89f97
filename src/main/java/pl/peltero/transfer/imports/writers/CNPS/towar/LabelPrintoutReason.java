/*
 * Gives the product-edition label printout reason its numeric code, read through value().
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

public enum LabelPrintoutReason {

	/** Edycja produktu */
	productEdition(3);

	private final int reason;

	public int value() {
		return reason;
	}

	private LabelPrintoutReason(int reason) {
		this.reason = reason;
	}

}
