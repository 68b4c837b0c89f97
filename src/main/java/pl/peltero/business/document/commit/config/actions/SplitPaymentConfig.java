/*
 * Split payment check settings: the per-document flags come from the "Blokada przekroczenia
 * wartości podzielonej płatności" sub-key, resolved once in the constructor, while the limit value
 * is read from a global program path on every call.
 */
package pl.peltero.business.document.commit.config.actions;

import java.sql.SQLException;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class SplitPaymentConfig implements ISplitPaymentConfig {

    private final SetupKey key;

    public SplitPaymentConfig(final SetupKey documentKey) throws SQLException {
        this.key = documentKey.get("Blokada przekroczenia wartości podzielonej płatności");
    }

    @Override
    public boolean checkDocumentValue() {
        return this.key.getBoolean();
    }

    @Override
    public boolean checkValueAlsoForPaymentOrder() throws SQLException {
        // True unless the "Nie dotyczy paragonów z poleceniem zapłaty" sub-key exists and is
        // switched on; a missing sub-key keeps the check for payment orders.
        return !(this.key.hasKey("Nie dotyczy paragonów z poleceniem zapłaty")
                && this.key.get("Nie dotyczy paragonów z poleceniem zapłaty").getBoolean());
    }

    @Override
    public double getLimitValue() throws SQLException {
        return new NewSetupKey()
                .get("Parametry programu", "Dokumenty", "Podzielona płatność", "Wartość graniczna").getDouble();
    }
}
