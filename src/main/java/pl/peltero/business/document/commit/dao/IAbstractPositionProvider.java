/*
 * Position provider that also creates and clones positions. It looks positions up by type and
 * boxed id, either bare or already filled, and fills them singly or in bulk. It marks positions
 * persistent, updates the persistent and transient groups separately, and releases the transient
 * ones.
 */
package pl.peltero.business.document.commit.dao;

import java.util.Collection;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.IAbstractPositionCreator;

public interface IAbstractPositionProvider extends IAbstractPositionCreator, IAbstractPositionCloner {

    AbstractPosition getAbstractPosition(AbstractPositionType atType, Long pId);

    AbstractPosition getFilledAbstractPosition(AbstractPositionType atType, Long pId);

    void fillAbstractPosition(AbstractPosition atPosition);

    void fillAbstractPositions(Collection<AbstractPosition> atPositions);

    void setPersistent(AbstractPosition atPosition);

    void updatePersistentPositions();

    void updateTransientPositions();

    /**
     * Unlike the other bulk calls, this one reports its outcome as a boolean.
     */
    boolean releaseTransientPositions();

}
