/*
 * Stores each name-to-number pair as a numeric key under Parametry programu\Towary\Indeksy,
 * creating missing keys.
 */
package pl.peltero.db.misc;

import java.util.Map;

import lombok.NonNull;

public class ProductHierarchyCreator {
    public static void createHierarchy(@NonNull Map<String, Integer> items) {
        SetupKey key = new NewSetupKey().create("Parametry programu", "Towary", "Indeksy");
        items.forEach((k, v) -> key.create(k).set(v));
    }
}
