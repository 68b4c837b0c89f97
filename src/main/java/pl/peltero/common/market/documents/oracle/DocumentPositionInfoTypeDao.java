/*
 * Looks up a position info type id by the guid that DocumentPositionInfoTypes.getType returns. A
 * fresh query is prepared and closed on each call.
 */
package pl.peltero.common.market.documents.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.common.market.documents.IDocumentPositionInfoTypeDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;

public class DocumentPositionInfoTypeDao implements IDocumentPositionInfoTypeDao {
    public DocumentPositionInfoTypeDao(ISession session) {
        this.session = session;
    }

    @Override
    public Long getDocumentPositionInfoTypeId(DocumentPositionInfoTypes infoType) throws SQLException {
        try (NamedFieldQuery query = session.createNamedFieldQuery("select lDokPozInfoTypeRef from DokPozInfoType where guid = :guid")) {
            query.setString("guid", infoType.getType());
            ResultSet rs = query.executeQuery();
            // Null means no row has that guid; a NULL id would read as 0.
            if (!rs.next())
                return null;
            else
                return rs.getLong("lDokPozInfoTypeRef");
        }
    }

    /**
     * Nothing to release here, since no query outlives a call and the session is left open.
     */
    @Override
    public void close() {
    }

    private ISession session;
}
