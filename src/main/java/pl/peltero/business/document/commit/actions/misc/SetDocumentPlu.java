/*
 * At the end of a commit, gives the document header a PLU from DocumentPluSequencer, using the
 * prefix configured for the document type.
 */
package pl.peltero.business.document.commit.actions.misc;

import java.io.PrintWriter;
import java.io.StringWriter;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.DocumentPluSequencer;

public final class SetDocumentPlu implements IOnEnd
{
    public void onEnd(DocumentCommitContext context, ICachedDataset cache)
    {
        cache.getDocumentHeader().setPlu(generatePlu(context.getSession(),
                                                     context.getConfig()
                                                            .getDocumentPluPrefix(cache.getDocumentHeader().getType())));
    }

    /**
     * The sequencer is closed by try-with-resources whether get succeeds or fails; any exception,
     * including one from closing, becomes a DocumentCommitCriticalError whose message carries the
     * full stack-trace text.
     */
    private String generatePlu(ISession session, String prefix)
    {
        try
        {
            try (DocumentPluSequencer sequencer = new DocumentPluSequencer(session))
            {
                return sequencer.get( prefix );
            }
        }
        catch (Exception e)
        {
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            throw new DocumentCommitCriticalError("Nie powiodło się nadanie kodu EAN dla dokumentu: " + stackTrace);
        }
    }

}
