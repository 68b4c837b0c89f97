/*
 * Disposable DAO contract that reads a Counter by integer type, optionally locking it, and writes
 * it back.
 */
package pl.peltero.business.document.commit.dao;

import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.common.IDisposable;

public interface ICounterDao extends IDisposable {

    Counter getCounter(int iCounterType, boolean bLock);

    void updateCounter(Counter counter);

}
