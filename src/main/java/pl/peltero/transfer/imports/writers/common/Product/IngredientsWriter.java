/*
 * Writes a product's ingredients text through the ingredients DAO, following import options read
 * from a configuration key. processIngredients may skip non-weighed products, can wrap the text
 * into lines with LineSplitter, normalizes line endings, then inserts the text or updates an
 * existing entry. Updating existing entries is on by default and can be turned off through the
 * setter. close does nothing.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;
import java.util.Optional;

import pl.peltero.common.ILogger;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.LineSplitter;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.entities.Towar;

public class IngredientsWriter implements java.lang.AutoCloseable {

    private IIngredientsDao ingredientsDao;
    private boolean canOverwriteIngredients;
    private SetupKey ingredientsKey;
    public ILogger logger;

    public void setCanOverwrieteIngredients(boolean canOverwrieteIngredients) {
        this.canOverwriteIngredients = canOverwrieteIngredients;
    }

    public IngredientsWriter(IIngredientsDao ingredientsDao, ILogger log) throws SQLException {
        this.ingredientsDao = ingredientsDao;
        this.canOverwriteIngredients = true;
        logger = log;
        // The configuration key path is resolved once here, so construction can fail with
        // SQLException, and later changes to the key object are read on each call.
        ingredientsKey = new NewSetupKey().get("Parametry programu", "Importy", "Towary", "Skład surowcowy");
    }

    @Override
    public void close() {
    }

    public void processIngredients(Towar towar, DBObject dbTowar) throws SQLException {

        // A null value becomes an empty string, so splitting and normalizing always get non-null
        // text and an empty entry is still written.
        String ingredients = Optional.ofNullable(towar.getSskladsurowcowytowaru()).orElseGet(String::new);
        // With the weighed-only option on, non-weighed products are skipped entirely, and a log
        // line is written only when such a product actually carried text.
        if (ingredientsKey.get("Import składu surowcowego tylko dla towarów wagowych").getBoolean() && !towar.getBwagowy()) {

            if (!StringTools.isNullOrEmpty(ingredients)) {
                logger.logInfo(Messages.tr("Próba importu składu surowcowego dla towaru ({0}) nie będącego towarem wagowym.", towar.getSartindex()));
            }

            return;
        }

        if (ingredientsKey.get("Łamanie linii składu surowcowego").getBoolean()) {
            SetupKey splitIntoLines = ingredientsKey.get("Łamanie linii składu surowcowego");
            int maxLineLength = splitIntoLines.get("Maksymalna długość linii").getInt();
            String separators = splitIntoLines.get("Separatory linii").getString();
            ingredients = new LineSplitter().splitIntoLines(ingredients, separators, maxLineLength);
        }

        ingredients = StringTools.normalizeLineEnding(ingredients);

        Long productId = towar.getLtowarref();
        // Missing entries are always inserted, while existing ones are left unchanged when
        // overwriting is off.
        if (ingredientsDao.ingredientsExistForProduct(productId)) {
            if (this.canOverwriteIngredients) {
                ingredientsDao.updateIngredients(productId, ingredients);
            }
        } else {
            ingredientsDao.addIngredients(productId, ingredients);
        }
    }
}
