package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductFeaturePredefinedValueWriter;

/**
 * Zapis wartości cechy w towarze
 */
public class ProductFeaturePredefinedValueWriter extends BaseProductFeaturePredefinedValueWriter {

    /**
     * Zwraca wartość cechy towaru, którą należy ignorować. W konsekwencji cecha nie zostanie zaimportowana.
     * Zwrócenie null, oznacza brak ignorowania żadnej wartości
     * @return wartość cechy
     */
    @Override
    public String getIgnoredFeatureValue() throws SQLException {
        return new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Towary", "Cechy", "Pomijana wartość cechy").getString();
    }
}
