/*
 * Copies an AbstractPosition and returns the copy.
 */
package pl.peltero.business.document.commit.entities;

public interface IAbstractPositionCloner {
    AbstractPosition cloneEntity(AbstractPosition abstractPosition);
}
