/*
 * Copies a DocumentHeader through its cloneEntity and rethrows a checked
 * CloneNotSupportedException as DocumentCommitCriticalError, with the stack trace text as message
 * and the exception as cause.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.tools.StackTrace;

public final class BasicDocumentHeaderCloner implements IDocumentHeaderCloner
{
   public DocumentHeader cloneEntity(DocumentHeader entity) {
      try {
         return entity.cloneEntity();
      } catch (CloneNotSupportedException e) {
         throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }
   }
}
