/*
 * Callback that receives each field name paired with the setter that fills it.
 */
package pl.peltero.transfer.imports.parser.interfaces;

public interface IFieldRegisterer
{
	void register(String fieldName, IFieldSetter setter);
}
