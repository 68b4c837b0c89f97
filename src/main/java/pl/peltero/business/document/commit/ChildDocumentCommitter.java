package pl.peltero.business.document.commit;

import lombok.NonNull;

import pl.peltero.business.document.commit.config.IDocumentCommitConfig;

/**
 * Klasa umożliwia podksięgowanie dokumentu. Jest przeznaczona do użycia w ramach obsługi zdarzeń dokumentu nadrzędnego.
 * Dokument podrzędny jest księgowany osobnym obiektem DocumentCommitter.
 */
public class ChildDocumentCommitter
{
    /**
     * Próbuje zaksięgować dokument podrzędny o zadanym ID. Konfiguracja księgowania dokument podrzędnego jest kopią
     * konfiguracji dokumentu nadrzędnego.
     * @param childDocumentRef ID dokumentu podrzędnego
     * @param context Kontekst nadrzędnego dokumentu
     * @throws DocumentCommitError
     */
    public static void commit(long childDocumentRef, @NonNull DocumentCommitContext context)
    {
        // The clone lets the child run non-interactive without changing the parent's config,
        // because the other overload modifies the object it receives.
        IDocumentCommitConfig configClone = (IDocumentCommitConfig)context.getConfig().clone();
        commit(childDocumentRef, context, configClone);
    }

    /**
     * Próbuje zaksięgować dokument podrzędny o zadanym ID. Konfiguracja księgowania dokument podrzędnego jest opisana przekazanym obiektem
     * konfiguracji.
     * @param childDocumentRef ID dokumentu podrzędnego
     * @param context Kontekst nadrzędnego dokumentu
     * @param config Konfiguracja księgowania dokumentu podrzędnego.
     * @throws DocumentCommitError
     */
    public static void commit(long childDocumentRef, @NonNull DocumentCommitContext context, @NonNull IDocumentCommitConfig config)
    {
        // podrzędne dokumenty są księgowane nieinteraktywnie
        config.setInteractive(false);

        // The child has its own committer but shares the parent's session, loggers, user and
        // commit time. A config passed in directly is left with interactive set to false.
        DocumentCommitter committer = new DocumentCommitter(context.getSession(), context.getLogger(), context.getHistoryChangesLogger());
        committer.commit(childDocumentRef, context.getUserRef(), context.getLocationRef(), context.getCommitTime(), config);
    }
}
