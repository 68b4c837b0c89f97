/*
 * Loads the receipt NIP requirement settings once in the constructor and answers two checks from
 * them: whether a receipt needs a buyer NIP given the receipt and invoice dates, and whether a NIP
 * prefix needs one. When the setting is off, the sub-keys are never read and both checks return
 * false.
 */
package pl.peltero.business.document.commit.config.actions;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;

public class ReceiptNipVerificationConfig implements IReceiptNipVerificationConfig {

    boolean enabled;
    Date receiptNipRequiredBeginDate;
    Date allReceiptsNipRequiredFromDate;
    boolean alsoForForeignCustomer;

    public ReceiptNipVerificationConfig() throws SQLException {
        final SetupKey key =
                new NewSetupKey().get("Parametry programu", "Dokumenty", "Faktura do paragonu", "Wymagany NIP nabywcy na paragonie");
        enabled = key.getBoolean();
        if (!enabled) {
            return;
        }
        // Both dates must be in yyyy-MM-dd form; any other text stops construction with a
        // DocumentCommitCriticalError naming the bad value.
        allReceiptsNipRequiredFromDate = getDate(key.get("Wszystkie paragony dla faktur wystawionych od daty"));
        receiptNipRequiredBeginDate = getDate(key.get("Paragony wystawione od daty"));
        alsoForForeignCustomer = key.get("Także dla zagranicznego nabywcy").getBoolean();
    }

    @Override
    public boolean isReceiptNipReqiured(Date receiptDate, Date documentDate) {
        // The enabled test comes first, so the dates left null by a disabled setting are never
        // compared; otherwise either rule is enough: an invoice dated on or after the all-receipts
        // date, or a receipt dated on or after its begin date.
        return enabled && (allReceiptsNipRequiredFromDate.compareTo(documentDate) <= 0 || receiptNipRequiredBeginDate.compareTo(receiptDate) <= 0);
    }

    @Override
    public boolean isReceiptNipRequiredForEuroNipPrefix(String nipPrefix) {
        // For example, prefix "DE" with the foreign-buyer flag off gives false, while "pl", null
        // or empty gives true.
        return enabled && (alsoForForeignCustomer || StringTools.isNullOrEmpty(nipPrefix) || nipPrefix.equalsIgnoreCase("PL"));
    }

    private Date getDate(SetupKey key) {
        try {
            return DateTime
                    .parseDate(key.getString(), "yyyy-MM-dd");
        } catch (ParseException e) {
            throw new DocumentCommitCriticalError(Messages.tr("Niepoprawny format daty: {0}\nOczekiwany format: YYYY-MM-DD", key.getString()), e);
        }
    }
}
