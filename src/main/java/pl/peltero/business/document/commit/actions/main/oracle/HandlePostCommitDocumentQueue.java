/*
 * Adds the committed document to the post-commit document queue through
 * PostCommitDocumentQueueManager. Each entry is keyed by the header's DokRef, the root document
 * reference and the session from the commit context. The same entry is submitted twice per commit:
 * at start with the last argument false, and again after posting with true.
 */
package pl.peltero.business.document.commit.actions.main.oracle;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.PostCommitDocumentQueueManager;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public final class HandlePostCommitDocumentQueue implements IOnPosted, IOnStart
{
  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache)
  {
    PostCommitDocumentQueueManager.addToPostCommitDocumentQueue(context.getSession(), cache.getDocumentHeader().getDokRef(), context.getRootDocumentRef(), false);
  }

  @Override
  public void onPosted(DocumentCommitContext context, ICachedDataset cache)
  {
    PostCommitDocumentQueueManager.addToPostCommitDocumentQueue(context.getSession(), cache.getDocumentHeader().getDokRef(), context.getRootDocumentRef(), true);
  }
}
