/*
 * Stores named values of mixed types in one map. Each getter returns null, 0 or false when the
 * name is missing or holds another type, so after setInt("x", 5), getString("x") gives null.
 * Setting a name again replaces its earlier value of any type.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.util.HashMap;
import java.util.Map;

public class Parameters {
    private Map<String, Object> parametersMap = new HashMap<>();

    public void setString(String name, String value) {
        parametersMap.put(name, value);
    }

    public void setInt(String name, int value) {
        parametersMap.put(name, new Integer(value));
    }

    public void setBoolean(String name, boolean value) {
        parametersMap.put(name, new Boolean(value));
    }

    public String getString(String name) {
        Object value = parametersMap.get(name);

        if (value instanceof String)
            return (String) value;
        else
            return null;
    }

    public int getInt(String name) {
        Object value = parametersMap.get(name);

        if (value instanceof Integer)
            return (Integer) value;
        else
            return 0;
    }

    public boolean getBoolean(String name) {
        Object value = parametersMap.get(name);

        if (value instanceof Boolean)
            return (Boolean) value;
        else
            return false;
    }
}
