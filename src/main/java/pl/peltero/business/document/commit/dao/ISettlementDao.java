/*
 * Disposable DAO contract that saves and deletes Settlement objects and lists the settlements for
 * a boxed position id.
 */
package pl.peltero.business.document.commit.dao;

import java.util.List;

import pl.peltero.business.document.commit.entities.Settlement;
import pl.peltero.common.IDisposable;

public interface ISettlementDao extends IDisposable {

    void saveSettlement(Settlement settlement);

    List<Settlement> getSettlements(Long pPositionId);

    void deleteSettlement(Settlement settlement);

}
