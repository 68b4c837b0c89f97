package pl.peltero.business.barcode.ean;

import lombok.Getter;
import pl.peltero.business.barcode.ean.fields.PluValidateException;

/**
 * Validation failure that also carries the character that is not allowed in a UPC-E code, available from getBadChar.
 */
public class BadCharInUpceException extends PluValidateException {
	private static final long serialVersionUID = 1L;
	@Getter
	private final char badChar;

	public BadCharInUpceException(String message, char badChar) {
		super(message);
		this.badChar = badChar;
	}
}
