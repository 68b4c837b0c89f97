/*
 * Gives callers outside the package access to the package-private AbstractPosition constructors,
 * with or without an initial ref.
 */
package pl.peltero.business.document.commit.entities;

public class BasicAbstractPositionCreator implements IAbstractPositionCreator 
{
   public AbstractPosition newAbstractPosition(AbstractPositionType type) {
      return new AbstractPosition(type);
   }

   public AbstractPosition newAbstractPosition(AbstractPositionType type, Long ref) {
      return new AbstractPosition(type, ref);
   }
}
