/*
 * Disposable DAO contract that fills AbstractPosition objects and writes them back, either one at
 * a time or as a whole collection.
 */
package pl.peltero.business.document.commit.dao;

import java.util.Collection;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.common.IDisposable;

public interface IAbstractPositionDao extends IDisposable {

    void fillPosition(AbstractPosition atPosition);

    void fillPositions(Collection<AbstractPosition> atPositions);

    void updatePosition(AbstractPosition atPosition);

    void updatePositions(Collection<AbstractPosition> atPositions);

}
