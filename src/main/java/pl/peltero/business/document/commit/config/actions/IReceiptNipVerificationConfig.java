package pl.peltero.business.document.commit.config.actions;

import java.util.Date;

/**
 * Both checks return false whenever verification is disabled. Otherwise the date check passes as
 * soon as either configured start date has been reached.
 */
public interface IReceiptNipVerificationConfig {

    /**
     * @param receiptDate czy dla tej daty paragonu
     * @param documentDate czy do faktury wystawionej od tej daty
     * @return true jeśli wymagane
     */
    boolean isReceiptNipReqiured(Date receiptDate, Date documentDate);

    /**
     * {@code false} jeśli weryfikacja jest wyłączona albo parametr dla zagranicznego nabywcy jest wyłączony,
     * a prefiks NIP jest niepusty i inny niż PL.
     *
     * @param nipPrefix prefix numeru nip
     * @return true jeśli NIP jest wymagany dla danego prefiksu
     */
    boolean isReceiptNipRequiredForEuroNipPrefix(String nipPrefix);
}
