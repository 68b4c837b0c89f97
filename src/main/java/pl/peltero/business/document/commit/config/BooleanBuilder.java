/*
 * Converts a configuration string to a Boolean, accepting only "true" or "false" in any letter
 * case; a non-String value fails the cast.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.tools.Assert;

public class BooleanBuilder implements IConfigFieldBuilder {

	@Override
	public Object createInstance(
		Object value
	) {

		String stringValue = (String) value;
		Assert.assertTrue(
			stringValue.equalsIgnoreCase("TRUE") ||
			stringValue.equalsIgnoreCase("FALSE"),
			"Nieprawidłowa wartość parametru logicznego: " + stringValue
		);
		return new Boolean(stringValue);

	}

}
