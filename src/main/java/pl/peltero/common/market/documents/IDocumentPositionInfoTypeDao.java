/*
 * Resolves a DocumentPositionInfoTypes value to its database id; DocumentPositionInfoTypeDao
 * returns null when none is found.
 */
package pl.peltero.common.market.documents;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentPositionInfoTypes;

public interface IDocumentPositionInfoTypeDao extends AutoCloseable {
    Long getDocumentPositionInfoTypeId(DocumentPositionInfoTypes infoType) throws SQLException;
}
