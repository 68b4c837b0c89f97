/*
 * Contract for finding a document header from a commit context and a cached dataset; each
 * implementation sets its own search rule.
 */
package pl.peltero.business.document.commit.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public interface IDocumentLookupStrategy {
    DocumentHeader lookup(DocumentCommitContext commitContext, ICachedDataset cache);
}
