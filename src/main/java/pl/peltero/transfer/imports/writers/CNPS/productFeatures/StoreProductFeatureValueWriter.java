/*
 * Store product feature value writer that rejects this import: write always throws, and
 * getModifiedTables reports null.
 */
package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import java.util.Set;

import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseStoreProductFeatureValueWriter;

/**
 * Zapis wartości cechy w towarze sklepowym - import nieobsługiwany
 */
public class StoreProductFeatureValueWriter extends BaseStoreProductFeatureValueWriter {

    @Override
    public Set<String> getModifiedTables() {
        return null;
    }

    @Override
    public void write(Object entity) {
        // Thrown for any entity, so an import using this writer fails on its first record.
        throw new RuntimeException("Store feature value import not supported");
    }
}
