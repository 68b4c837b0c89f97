/*
 * Supplies two boolean settings read from one setup key that is resolved when the object is built.
 * Each getter reads its value on the first call and caches it for the life of the instance. Any
 * failure is wrapped in a DocumentCommitCriticalError carrying the stack trace as text.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class WarehouseTransferOutwardConfig implements IWarehouseTransferOutwardConfig {

    private SetupKey documentKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "MM-");

    /**
     * Null means not read yet; a failed read leaves it null, so the next call retries.
     */
    private Boolean createWok;
    private Boolean commitWok;

    public WarehouseTransferOutwardConfig() throws SQLException {
    }

    @Override
    public boolean createWok() {
        if (createWok == null) {
            try {
                createWok = documentKey.get("Automatyczne generowanie wydania opakowań").getBoolean();
            } catch (Exception e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
        }
        return createWok;
    }

    @Override
    public boolean commitWok() {
        if (commitWok == null) {
            try {
                // A nested path under the same entry that createWok reads.
                commitWok = documentKey.get("Automatyczne generowanie wydania opakowań", "Księgowanie dokumentu po utworzeniu").getBoolean();
            } catch (Exception e) {
                throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
            }
        }
        return commitWok;
    }

}
