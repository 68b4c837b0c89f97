/*
 * Disposable DAO contract that returns a list of AbstractPosition objects for a given position;
 * DummyRelatedPositionsDao implements it.
 */
package pl.peltero.business.document.commit.dao;

import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.common.IDisposable;

public interface IRelatedPositionsDao extends IDisposable {

    List<AbstractPosition> getPositions(AbstractPosition atPosition);

}
