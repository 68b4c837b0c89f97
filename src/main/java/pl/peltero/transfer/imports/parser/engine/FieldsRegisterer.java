/*
 * Maps element names to field setters for one node handler; registering a name again replaces its
 * setter, an unknown name yields null, and getFieldNames returns the map's live key view.
 */
package pl.peltero.transfer.imports.parser.engine;

import java.util.HashMap;
import java.util.Set;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

public class FieldsRegisterer implements IFieldRegisterer {
	
	private HashMap<String, IFieldSetter> hashMap;
	
	public void register(String fieldName, IFieldSetter setter)
	{
		hashMap.put(fieldName, setter);
	}
	
	public IFieldSetter getFieldSetter(String fieldName)
	{
		return hashMap.get(fieldName);
	}
	
	public Set<String> getFieldNames()
	{
		return hashMap.keySet();
	}
	
	public FieldsRegisterer()
	{
		hashMap = new HashMap<String, IFieldSetter>();
	}
}
