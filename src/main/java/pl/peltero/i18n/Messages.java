/*
 * Keeps one shared ResourceBundle chosen by setLocale and formats messages through it with tr;
 * with no bundle loaded, or a key missing from it, the key itself becomes the MessageFormat
 * pattern.
 */
package pl.peltero.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages.java Provides i18n methods. 
 */

public class Messages {

	private static ResourceBundle bundle = null;
	
	public static void setLocale(String locale) {
		// A null locale keeps whatever bundle was loaded before.
		if (locale == null)
			return;
		try {
			bundle = ResourceBundle.getBundle("pl.peltero.i18n.translations", new Locale(locale));
		} catch (MissingResourceException mre) {
			bundle = null;
		}		
	}
	
	public static String tr(String key, Object... args) {
		return MessageFormat.format(getTranslation(key), args);
	}

	private static String getTranslation(String key) {
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

}
