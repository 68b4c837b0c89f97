/*
 * Reads order settings from the setup key tree: the payment date shift in days, and the numbering
 * counter and mask stored under the "1.1" entry. Each getter builds a fresh NewSetupKey and reads
 * on every call, so nothing is cached and a changed setting shows up on the next call.
 */
package pl.peltero.business.document.commit.config;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StackTrace;

public class OrderConfig implements IOrderConfig {

    @Override
    public int getPaymentDateShift() {
        try {
            return new NewSetupKey()
                    .get("Parametry programu", "Zamówienia", "Data zapłaty", "Liczba dni przesunięcia")
                    .getInt();
        } catch (SQLException e) {
            // A failed read is rethrown as DocumentCommitCriticalError carrying the stack trace
            // text, so callers never see a checked SQLException.
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    @Override
    public int getCounter() {
        try {
            return new NewSetupKey()
                    .get("Parametry sklepu", "Zamówienia", "Numeracja", "Liczniki", "1.1")
                    .getInt();
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    @Override
    public String getMask() {
        try {
            return new NewSetupKey()
                    .get("Parametry sklepu", "Zamówienia", "Numeracja", "Maski", "1.1")
                    .getString();
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
}
