/*
 * Checked exception for a code matching no mask or several, or lacking a db or full form.
 */
package pl.peltero.business.barcode.ean;

public class PluException extends Exception {
	private static final long serialVersionUID = 3529559931287232721L;

	public PluException(String message) {
		super(message);
	}
}
