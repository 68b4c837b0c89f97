/*
 * Feature-value writer that adds two things to its base: a configured feature value to skip, and
 * history logging of changed values. super.init is called before the logger is built, and the
 * logger receives the base writer's prodFeaturesDao.
 */
package pl.peltero.transfer.imports.writers.CNPS.productFeatures;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.BaseProductsFeaturesValueWriter;
import pl.peltero.transfer.imports.writers.common.ProductFeatures.FeatureValueLogger;

public class ProductsFeaturesValueWriter extends BaseProductsFeaturesValueWriter {

    private FeatureValueLogger featuresLogger;

    @Override
    public void init(Import imp) throws Exception {
        super.init(imp);
        featuresLogger = new FeatureValueLogger(imp.getImportType().getName(), imp.getTransferNumber(),
                imp.getUzytkownikRef(), imp.getHistoryChangesLogger(), prodFeaturesDao);
    }

    /**
     * Zwraca wartość cechy towaru, którą należy ignorować. W konsekwencji cecha nie zostanie zaimportowana.
     * Zwrócenie nulla, oznacza brak ignorowania żadnej wartości
     * @return wartość cechy
     */
    @Override
    public String getIgnoredFeatureValue() throws SQLException {
        // The value is read from the import setup under the CNPS product features branch; per the
        // method contract, null means no value is skipped.
        return new NewSetupKey().get("Parametry programu", "Importy", "CNPS", "Towary", "Cechy", "Pomijana wartość cechy").getString();
    }

    @Override
    public void logFeatureChanged(Long productId, String productIndex, String featureName, String newValue) throws SQLException {
        featuresLogger.log(productId, productIndex, featureName, newValue);
    }
}
