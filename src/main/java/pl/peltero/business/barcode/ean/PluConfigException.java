/*
 * Checked exception raised when PLU configuration text cannot be parsed.
 */
package pl.peltero.business.barcode.ean;

public class PluConfigException extends Exception {
	private static final long serialVersionUID = -2111987934605684686L;

	public PluConfigException(String message) {
		super(message);
	}
}
