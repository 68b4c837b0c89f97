/*
 * Validation failure for a UPC-E code that also carries the offending code base for callers that
 * catch it.
 */
package pl.peltero.business.barcode.ean;

import pl.peltero.business.barcode.ean.fields.PluValidateException;

public class BadUpceCodeBaseException extends PluValidateException {
	private String codeBase;
	private static final long serialVersionUID = 135285729453385008L;

	public BadUpceCodeBaseException(String message, String codeBase) {
		super(message);
		this.codeBase = codeBase;
	}

	public String getCodeBase() {
		return codeBase;
	}
}
