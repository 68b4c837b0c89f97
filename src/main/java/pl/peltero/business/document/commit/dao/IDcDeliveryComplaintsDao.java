/*
 * Not disposable, and each call takes an explicit ISession. It returns Double maximum quantities
 * keyed by Long for a document, or locks that document.
 */
package pl.peltero.business.document.commit.dao;

import java.sql.SQLException;
import java.util.Map;

import pl.peltero.db.ISession;

public interface IDcDeliveryComplaintsDao {

    Map<Long, Double> getRefreshedMaxQuantities(Long pDocumentId, ISession iSession) throws SQLException;

    void lockDocument(Long pDocumentId, ISession iSession) throws SQLException;

}
