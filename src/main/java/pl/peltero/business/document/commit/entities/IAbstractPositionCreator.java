/*
 * Creates AbstractPosition instances of a given type, optionally with an id.
 */
package pl.peltero.business.document.commit.entities;

public interface IAbstractPositionCreator {
    AbstractPosition newAbstractPosition(AbstractPositionType type);
    AbstractPosition newAbstractPosition(AbstractPositionType type, Long id);
}
