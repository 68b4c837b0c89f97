/*
 * Maps type ids to DocumentInfo entries for one header and hands them out on a get-or-create
 * basis, so getDocumentInfo never returns null.
 */
package pl.peltero.business.document.commit.entities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.DocumentInfoTypes;

public class DocumentInfoCollection implements Iterable<DocumentInfo> {

    private Map<String, DocumentInfo> documentInfoMap = new HashMap<String, DocumentInfo>();

    DocumentInfoCollection() {
    }

    public DocumentInfo getDocumentInfo(DocumentInfoTypes type) {
        return getDocumentInfo(type.getType());
    }

    /**
     * A missing id gets a new empty entry that is stored before it is returned, so later lookups
     * and iteration see it; a lookup therefore adds an entry even when the caller only reads.
     */
    public DocumentInfo getDocumentInfo(String typeId) {
        DocumentInfo info = documentInfoMap.get(typeId);
        if (info == null) {
            info = new DocumentInfo(typeId);
            documentInfoMap.put(typeId, info);
        }
        return info;
    }
    @Override
    public Iterator<DocumentInfo> iterator() {
        // Iterates the map's values in HashMap order, which is not insertion order.
        return documentInfoMap.values().iterator();
    }
}
