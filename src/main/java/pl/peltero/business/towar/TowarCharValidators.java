/*
 * Builds character validators whose extra allowed characters come from the "Dodatkowe dopuszczalne
 * znaki" setup key, under the "Krótka nazwa" or "Nazwa" branch of the product settings.
 */
package pl.peltero.business.towar;

import java.sql.SQLException;
import java.text.StringCharacterIterator;

import pl.peltero.db.misc.NewSetupKey;

public class TowarCharValidators {

	public static ICharValidator getShortNameValidator() {
		return new ProductNameCharValidator("Krótka nazwa");
	}

	public static ICharValidator getNameValidator() {
		return new ProductNameCharValidator("Nazwa");
	}

	public static class ProductNameCharValidator implements ICharValidator {

		private String allowed;

		public ProductNameCharValidator(String keyName) {
			try {
				allowed = new NewSetupKey().get("Parametry programu", "Towary", keyName, "Dodatkowe dopuszczalne znaki")
						.getString();
			} catch (SQLException e) {
				// Wrapped so the factory methods need not declare SQLException.
				throw new RuntimeException(e);
			}
		}

		@Override
		public boolean valid(char c, int index) {
			boolean result = true;
			// ASCII letters, any character Character.isDigit accepts, and space always pass.
			// Anything else passes only if it appears in the configured string. The index argument
			// is not used.
			if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && !Character.isDigit(c) && c != ' ') {
				result = false;
				StringCharacterIterator it = new StringCharacterIterator(allowed);
				for (char a = it.first(); a != StringCharacterIterator.DONE; a = it.next()) {
					if (c == a) {
						return true;
					}
				}
			}
			return result;
		}

		@Override
		public char alternate(char c) {
			return ' ';
		}
	}

	private TowarCharValidators() {
		// no instances allowed
	}
}
