/*
 * Settings contract for documents built from differences on imported documents: whether it applies
 * to a header, the value limit, commit behaviour and the surplus and shortage creation modes.
 */
package pl.peltero.business.document.commit.config.actions;

import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.ISession;

public interface IImportedDocumentDifferencesConfig {
    boolean isEnabled(ISession session, DocumentHeader documentHeader);

    Double getLimitValueDifference();

    boolean commitDocument();

    DocCreationType getSurplusCreationType();

    DocCreationType getShortageCreationType();
}
