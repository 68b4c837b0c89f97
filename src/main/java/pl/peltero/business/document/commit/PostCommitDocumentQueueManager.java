/*
 * Records a document in PostCommitDocumentQueue with its committed flag, keyed by document id and
 * root document id. An update runs first, and a new row is inserted only when the update changed
 * nothing. This makes repeated calls for the same pair refresh the flag instead of adding rows.
 * SQL errors are rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class PostCommitDocumentQueueManager {
  public static void addToPostCommitDocumentQueue(ISession session, Long documentId, Long documentRootId,
                                                  boolean commited) {
    boolean doInsert = true;
    try {
      try (NamedFieldQuery q = session
              .createNamedFieldQuery("" +
                      "\n\tupdate PostCommitDocumentQueue" +
                      "\n\tset bCommited = :bCommited" +
                      "\n\t\twhere lDokRef = :documentId" +
                      "\n\t\tand lDokRootRef = :documentRootId")) {
        q.setLong("documentId", documentId);
        q.setLong("documentRootId", documentRootId);
        // The flag is stored as 1 for committed and 0 otherwise.
        q.setInt("bCommited", commited ? 1 : 0);
        // Zero updated rows means this document and root pair has no queue entry yet.
        doInsert = q.executeUpdate() == 0;
      }
    } catch (SQLException e) {
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }
    if (doInsert) {
      // nlp numbers the entries within one root: it takes the largest nlp for that root plus one,
      // or 1 when there is none. For example, existing entries 1 and 2 give 3.
      try (NamedFieldQuery q = session
              .createNamedFieldQuery("" +
                      "insert into PostCommitDocumentQueue(lDokref , lDokRootRef, nlp, bCommited)" +
                      "values (:documentId, :documentRootId, " +
                      "(select nvl(max(nlp), 0) + 1 from PostCommitDocumentQueue" +
                      "\twhere lDokRootRef = :documentRootId), :bCommited )")) {
        q.setLong("documentId", documentId);
        q.setLong("documentRootId", documentRootId);
        q.setInt("bCommited", commited ? 1 : 0);
        q.executeUpdate();
      } catch (SQLException e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }
    }
  }
}
