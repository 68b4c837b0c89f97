/*
 * Header provider that also creates and clones headers. It looks them up by boxed id, either bare
 * or filled, and keeps persistent headers apart from transient ones for bulk update and release.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.IDocumentHeaderCloner;
import pl.peltero.business.document.commit.entities.IDocumentHeaderCreator;

public interface IDocumentHeaderProvider extends IDocumentHeaderCreator, IDocumentHeaderCloner {

    DocumentHeader getDocumentHeader(Long pDocumentId);

    DocumentHeader getFilledDocumentHeader(Long pDocumentId);

    void fillDocumentHeader(DocumentHeader header);

    void setPersistent(DocumentHeader header);

    void updatePersistentHeaders();

    void updateTransientHeaders();

    void releaseTransientHeaders();

}
