/*
 * IProductCache backed by a HashMap and keyed by the trimmed index, so " A1" and "A1" share one
 * entry. A null index fails in trim.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.util.HashMap;
import java.util.Map;

public class StandardProductCache implements IProductCache {
    @Override
    public IProductLookupData get(String artindex) {
        return map.get(artindex.trim());
    }

    @Override
    public void set(String artindex, IProductLookupData towar) {
        map.put(artindex.trim(), towar);
    }

    private final Map<String, IProductLookupData> map = new HashMap<String, IProductLookupData>();
}
