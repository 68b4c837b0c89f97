/*
 * Copies values between two objects by reflection, using a map from destination property name to
 * source property name. For each pair it calls the source's public getter and passes the result to
 * the destination's public setter.
 */
package pl.peltero.business.document.commit.misc;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.tools.StackTrace;

public class FieldCopier {
    private Map<String, String> fieldsMap = new HashMap<String, String>();

    public FieldCopier(Map<String, String> fieldsMap) {
        // Stores the given map itself, replacing the initial empty map, so addFieldPair also
        // changes the caller's map.
        this.fieldsMap = fieldsMap;
    }

    /**
     * @param dst nazwa docelowego pola
     * @param src nazwa pola źródłowego
     */
    public void addFieldPair(final String dst, final String src) {
        fieldsMap.put(dst, src);
    }

    public void copyFields(final Object dst, final Object src) {
        for (Iterator<Map.Entry<String, String>> it = fieldsMap.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, String> entry = it.next();
            final String srcField = entry.getValue();
            final String dstField = entry.getKey();
            try {
                final Method srcMethod = src.getClass().getMethod("get" + srcField);
                final Object value = srcMethod.invoke(src);
                // The setter is looked up by the value's runtime class, so a setter taking a
                // primitive or a supertype is not found, and a null value fails. Either case is
                // rethrown as a RuntimeException, with pairs handled earlier already copied.
                final Method dstMethod = dst.getClass().getMethod("set" + dstField, value.getClass());
                dstMethod.invoke(dst, value);
            } catch (Exception e) {
                // TODO: wyłapać konkretne wyjątki
                throw new RuntimeException(StackTrace.toString(e));
            }
        }
    }
}
