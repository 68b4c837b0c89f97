/*
 * Setter that strips leading and trailing whitespace before conversion, so " 12 " reaches the
 * constructor as "12". Text made only of whitespace becomes empty and is then skipped.
 */
package pl.peltero.transfer.imports.parser.setters;

import java.lang.reflect.InvocationTargetException;

public class TrimmedField extends ReflectionFieldSetter
{
	public TrimmedField(Object _bean, String sFieldName, Class fieldType)
	{
		super(_bean, sFieldName, fieldType);
	}
	
	@Override
	public void set(String sValue) throws IllegalAccessException, InstantiationException, InvocationTargetException
	{
		super.set(sValue == null ? null : sValue.trim());
	}
}
