/*
 * At the end of a commit, when this is enabled for the document type, gives the header the next FK
 * identifier and stores the one after it in a shared property. The current value comes from that
 * property, or, while the property is absent or empty, from the initial identifier in the program
 * setup. A value above the configured maximum fails. Every failure is rethrown as a
 * DocumentCommitError tagged with the class name.
 */
package pl.peltero.business.document.commit.actions.main;

import pl.peltero.business.PropertyTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.misc.IPropertiesSession;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StringTools;

public final class SetFKIdentifier implements IOnEnd {
    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        if (!context.getConfig().settingFKIdentifierEnabled(cache.getDocumentHeader().getType())) {
            return;
        }

        try {
            IPropertiesSession property = context.getPropertiesSession();
            String propertyGuid = PropertyTypes.FkExportDocumentIdentification.getGuid();
            // The lock is taken before the value is read, so both the read and the later write
            // happen after it.
            property.lock(propertyGuid);
            SetupKey fkIdentificationKey = new NewSetupKey().get(SETUP_PARAM, "Dokumenty", "Księgowanie", "Identyfikacja FK");
            long currentFKId;

            if (property.exists(propertyGuid) && !StringTools.isNullOrEmpty(property.getString(propertyGuid))) {
                currentFKId = property.getLong(propertyGuid);
            } else {
                SetupKey key = fkIdentificationKey.get(INITIAL_ID_KEY);

                if (!key.hasInteger()) {
                    throw new Exception("Nie ustalono początkowego identyfikatora dokumentu dla FK.");
                }

                currentFKId = key.getLong();
            }

            long maxFKId = fkIdentificationKey.get(MAX_ID_KEY).getLong();

            // The maximum is inclusive: with a maximum of 1000, a current value of 1000 is still
            // assigned and 1001 is stored, and the next commit fails.
            if (currentFKId > maxFKId) {
                throw new Exception("Przekroczono maksymalny identyfikator dokumentu.");
            }

            cache.getDocumentHeader().setFkId(currentFKId);
            // The header gets the current value and the property gets the next one; for example,
            // current 57 assigns 57 and stores 58.
            property.setLong(++currentFKId, propertyGuid);
        } catch (Exception e) {
            throw new DocumentCommitError(String.format(
                    "[%s] Błąd podczas przypisywania identyfikatora FK: %s", this.getClass().getSimpleName(), e.getMessage()
            ));
        }
    }

    private static final String SETUP_PARAM = "Parametry programu";
    private static final String MAX_ID_KEY = "Maksymalny identyfikator dokumentu";
    private static final String INITIAL_ID_KEY = "Początkowy identyfikator dokumentu";
}
