/*
 * Disposable DAO contract keyed by a primitive document id. It reads, fills and updates the
 * header, reads and updates the footer, counts and lists positions, and collects the document's
 * product ids.
 */
package pl.peltero.business.document.commit.dao;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentFooter;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.common.IDisposable;

public interface IDocumentDao extends IDisposable {

    DocumentHeader getDocumentHeader(long lDocumentId);

    void updateDocumentHeader(DocumentHeader header);

    int getPositionCount(long lDocumentId);

    List<AbstractPosition> getDocumentPositions(long lDocumentId);

    Collection<Long> getDocumentProductIds(long lDocumentId);

    DocumentFooter getDocumentFooter(long lDocumentId);

    /**
     * Passes a set of integer field codes alongside the footer being written.
     */
    void updateDocumentFooter(DocumentFooter footer, Set<Integer> setChangedFields);

    void fillDocumentHeader(DocumentHeader header);

}
