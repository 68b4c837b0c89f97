/*
 * Maps dictionary names to their table and reference-column names, loaded once when the class
 * initializes from the children of the PSCN dictionaries setup key.
 */
package pl.peltero.business.dictionaries;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class DictionaryTypeTable {
	public static DictionaryData getDictionaryData(String dictName){
	    // Returns null for a name absent from setup, or for one left unread after a load failure.
	    return dictionaryTablesMap.get(dictName);
    }
    
    // *** slowniki PSCN 
    private static Map<String, DictionaryData> dictionaryTablesMap = new HashMap<String, DictionaryData>();

  	static
  	{
    	try
    	{
    		NewSetupKey nsk = new NewSetupKey();

	    	// wczytanie z ustawien tablic
    		Collection<SetupKey> keys = nsk.get(
    				"Parametry programu", "Importy", "PSCN", 
    				    "Słowniki").getChildren();
    		for(SetupKey key : keys)
    		{
    		  	String dictName = key.get("Nazwa tabeli").getString();
    		  	String guidName = key.get("Nazwa kolumny ref").getString();
    		  	DictionaryData data = new DictionaryData(dictName, guidName);
    		  	// The child key's own name is the lookup key; a repeated name replaces the earlier
    		  	// entry.
    		  	dictionaryTablesMap.put(key.getName(),data);
    		}
    	}
    	catch(Exception e)
    	{
    		// błąd odczytu ustawień - mapa słowników pozostaje niepełna
    		e.printStackTrace();
    	}
	}
}
