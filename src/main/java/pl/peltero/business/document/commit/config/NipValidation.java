/*
 * Lists NIP checks relative to the home store, each with a comparison sign string; Disabled's sign
 * is null.
 */
package pl.peltero.business.document.commit.config;

public enum NipValidation {
	Disabled(null),
	SameNipAsHomeStore("="),
	DifferentNipFromHomeStore("<>");
	
	private String sign;
	
	public String sign() {
		return sign;
	}

	private NipValidation(String sign) {
		this.sign = sign;
	}
}
