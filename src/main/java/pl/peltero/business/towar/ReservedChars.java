package pl.peltero.business.towar;

/**
 * Checks and cleans names character by character with an ICharValidator.
 */
public final class ReservedChars {

	private ReservedChars() {
	}

	public static boolean valid(String s, ICharValidator validator) {
		for (int i = 0; s != null && i < s.length(); i++) {
			if (!validator.valid(s.charAt(i), i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces every character the validator rejects with its alternate. Null stays null.
	 */
	public static String convert(String s, ICharValidator validator) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if (!validator.valid(c, i)) {
				sb.setCharAt(i, validator.alternate(c));
			}
		}
		return sb.toString();
	}
}
