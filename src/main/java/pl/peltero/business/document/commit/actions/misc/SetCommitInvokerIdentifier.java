/*
 * At the end of a commit, copies the invoker identifier from the invoker config into the
 * CommitInvokerIdentifier info entry of the document header. A blank identifier leaves that entry
 * untouched.
 */
package pl.peltero.business.document.commit.actions.misc;

import static pl.peltero.tools.StringTools.isBlank;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;

public final class SetCommitInvokerIdentifier implements IOnEnd
{
    public void onEnd(DocumentCommitContext context, ICachedDataset cache)
    {
        String invokerIdentifier = context.getConfig().getInvokerConfig().getInvokerIdentifier();

        if (isBlank(invokerIdentifier))
            return;

        DocumentInfoCollection infoCollection = cache.getDocumentHeader().getDocumentInfoCollection();
        infoCollection.getDocumentInfo(DocumentInfoTypes.CommitInvokerIdentifier).setValue(invokerIdentifier);
    }
}
