/*
 * Builds a configuration field value from its raw configured value, as the set and footer updater
 * builders do from strings.
 */
package pl.peltero.business.document.commit.config;

public interface IConfigFieldBuilder {
	public Object createInstance(Object value);
}
