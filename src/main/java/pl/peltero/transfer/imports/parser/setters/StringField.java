package pl.peltero.transfer.imports.parser.setters;

import java.lang.reflect.InvocationTargetException;

import pl.peltero.tools.StringTools;

public class StringField extends ReflectionFieldSetter
{
    public StringField(Object _bean, String sFieldName)
    {
        super(_bean, sFieldName, String.class);
    }
 
    @Override
    public void set(String sValue) throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
    	super.set(unescapeXml(sValue));
    }
    
    /**
     * Entities are replaced one after another, so "a &lt; b" becomes "a < b". Whitespace is kept;
     * String fields are not trimmed.
     */
    private String unescapeXml(String value)
    {
    	String result = value;
    	
    	//amp ma byc na pierwszym miejscu!
    	result = StringTools.replace(result, "&amp;", "&");
    	
    	result = StringTools.replace(result, "&lt;", "<");
    	result = StringTools.replace(result, "&gt;", ">");
    	result = StringTools.replace(result, "&quot;", "\"");
    	result = StringTools.replace(result, "&apos;", "'");
    	
    	return result;
    }
}
