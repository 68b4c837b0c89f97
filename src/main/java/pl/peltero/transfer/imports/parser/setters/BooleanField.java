/*
 * Boolean setter that turns the flag "1" (after trimming) into true and any other non-empty text
 * into false.
 */
package pl.peltero.transfer.imports.parser.setters;

import java.lang.reflect.InvocationTargetException;

public class BooleanField extends ReflectionFieldSetter
{
    public BooleanField(Object _bean, String sFieldName)
    {
        super(_bean, sFieldName, Boolean.class);
    }

    
    @Override
    public void set(String sValue) throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
    	// Null and empty input pass through unchanged, so the base class leaves the bean's current
    	// value in place.
    	if (sValue != null && sValue.length() > 0)
    	{
    		if (sValue.trim().equals("1"))
    		{
    			sValue = "true";
    		}
    		else
    		{
    			sValue = "false";
    		}
    	}
    	super.set(sValue);
    }
}
