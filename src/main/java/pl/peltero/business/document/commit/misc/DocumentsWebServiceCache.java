/*
 * Validates a document against a remote document web service and keeps each result in a static map
 * keyed by the document's ref. Repeated validation of the same document reuses the first answer
 * until clearCache is called. The request holds the issuer and recipient company guids, read from
 * the firma table, plus one entry per original document position with its product index and
 * quantity.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.webservices.documents.DocumentsWebServiceFacade;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.Document;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.DocumentPosition;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationResult;
import pl.peltero.transfer.webservices.forcomwebserviceclient.entities.ValidationStatus;

public class DocumentsWebServiceCache {

    /**
     * Being static, this map is shared by every caller in the JVM, and entries stay until
     * clearCache.
     */
    private static Map<Long, ValidationResult> validationCache = new HashMap<>();

    public static ValidationResult validateDocument(final ISession session, ICachedDataset cache) {
        Long documentId = cache.getDocumentHeader().getDokRef();
        // A cached answer is returned without building a request or calling the service again.
        if (validationCache.containsKey(documentId)) {
            return validationCache.get(documentId);
        }
        ValidationResult result = null;
        // Any exception while building the request or calling the service is rethrown as a
        // critical error about the remote call, including a critical error from the database read.
        try {
            Document document = getDocument(session, cache);
            result = DocumentsWebServiceFacade.validateDocument(document);
        }
        catch (Exception e) {
            throw new DocumentCommitCriticalError(Messages.tr("Błąd w trakcie wywoływania zdalnej usługi."), e);
        }

        // An internal-error status fails the commit and is not cached, so the next call for the
        // same document asks the service again; every other status is cached and returned.
        if (result.getStatus() == ValidationStatus.INTERNAL_ERROR) {
            throw new DocumentCommitCriticalError(Messages.tr("Wystąpił błąd wewnętrzny zdalnej usługi. Skontaktuj się z serwisem."));
        }
        validationCache.put(documentId, result);
        return result;
    }

    public static void clearCache() {
        validationCache.clear();
    }

    private static Document getDocument(ISession session, ICachedDataset cache) {
        Document document = new Document();
        // One query is run twice with a different ref: the document's location gives the issuer
        // guid, then its firma ref gives the recipient guid. A ref with no row leaves that guid
        // unset rather than failing.
        try (NamedFieldQuery selectCompany = session.createNamedFieldQuery("select guid from firma where lfirmaref = :ref")) {
            selectCompany.setLong("ref", cache.getDocumentHeader().getLokalizacjaRef());
            selectCompany.execute();
            ResultSet rs = selectCompany.getResultSet();
            if (rs.next()) {
                document.setIssuerGuid(rs.getString("guid"));
            }
            selectCompany.setLong("ref", cache.getDocumentHeader().getFirmaRef());
            selectCompany.execute();
            rs = selectCompany.getResultSet();
            if (rs.next()) {
                document.setRecipientGuid(rs.getString("guid"));
            }
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }

        // Positions come from the cache's original document positions, and only product index and
        // quantity are sent.
        for (AbstractPosition position : cache.getOriginalDocumentPositions()) {
            DocumentPosition p = new DocumentPosition();
            p.setProductIndex(position.getProduct().getArtIndex());
            p.setQuantity(position.getIlosc());
            document.getPositions().add(p);
        }

        return document;
    }
}
