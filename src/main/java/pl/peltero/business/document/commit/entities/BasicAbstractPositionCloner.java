/*
 * Delegates to AbstractPosition.cloneEntity and turns its checked CloneNotSupportedException into
 * a DocumentCommitCriticalError carrying the stack trace text and the original exception as cause.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.tools.StackTrace;

public final class BasicAbstractPositionCloner implements IAbstractPositionCloner
{
   public AbstractPosition cloneEntity(AbstractPosition entity) {
      try {
         return entity.cloneEntity();
      } catch (CloneNotSupportedException e) {
         throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }
   }
}
