/*
 * Checked exception that carries only a message string.
 */
package pl.peltero.business.barcode.ean;

public class PluError extends Exception {
	private static final long serialVersionUID = 3529559931287232721L;

	public PluError(String message) {
		super(message);
	}
}
