/*
 * Records a stock figure on each resultant position of a posted document. It first looks up the id
 * of the SUMMARY_STOCK_AFTER_DELIVERY position info type, and any failure there becomes a
 * DocumentCommitCriticalError. For each position it then asks Multipriceproducts.getSummaryStock
 * for the stock of the position's product and inserts that value as a DokPozInfo row keyed by
 * position and info type. The select and insert statements are opened once, reused for every
 * position, and closed by try-with-resources, while SQL errors inside the loop propagate as
 * SQLException.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.common.market.documents.IDocumentPositionInfoTypeDao;
import pl.peltero.common.market.documents.oracle.DocumentPositionInfoTypeDao;
import pl.peltero.db.NamedFieldQuery;

public final class UpdateMultipriceProductsStocks implements IOnPosted{

    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
        Long docPosInfoTypeId = null;

        try (IDocumentPositionInfoTypeDao infoTypeDao = new DocumentPositionInfoTypeDao(context.getSession())){
            // The id is fetched once before the loop and then shared by every inserted row.
            docPosInfoTypeId = infoTypeDao.getDocumentPositionInfoTypeId(DocumentPositionInfoTypes.SUMMARY_STOCK_AFTER_DELIVERY);
        } catch (Exception e) {
            throw new DocumentCommitCriticalError(e.getMessage(), e);
        }

        try(NamedFieldQuery query = context.getSession().createNamedFieldQuery("select Multipriceproducts.getSummaryStock(:product_id) stock from dual")) {
            try(NamedFieldQuery insertInfo = context.getSession().createNamedFieldQuery("insert into DokPozInfo(lDokPozRef, lDokPozInfoTypeRef, value)\n values(:position_id, :info_type_id, :value)")){
                for (AbstractPosition pos : cache.getResultantDocumentPositions()) {
                    query.setLong("product_id", pos.getTowarRef());
                    final ResultSet rs = query.executeQuery();
                    rs.next();
                    // Read as a string so the value goes into DokPozInfo as text.
                    String stock = rs.getString("stock");

                    insertInfo.setLong("position_id", pos.getRef());
                    insertInfo.setLong("info_type_id", docPosInfoTypeId);
                    insertInfo.setString("value", stock);
                    insertInfo.executeUpdate();
                }
            }
        }
    }
}
