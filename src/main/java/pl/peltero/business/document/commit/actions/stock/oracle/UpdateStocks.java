/*
 * Recalculates stock availability for a posted document by calling
 * market_online.calculate_stocks_for_document. It passes the document id and the commit date
 * converted by DateTime.getTDateTime. The procedure handle is always closed, even when the call
 * fails.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.convert.DateTime;

/**
 * Akcja OnPosted() aktualizująca dostępności magazynowe na podstawie dokumentu.
 * 
 */
public final class UpdateStocks implements IOnPosted {

    private static final String calculateStocksSql = "{call market_online.calculate_stocks_for_document(:par_document_id, :par_date)}";

    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
        final StoredProc procedure = context.getSession().createStoredProc(calculateStocksSql);
        try {
            procedure.setLong("par_document_id", cache.getDocumentHeader().getDokRef());
            // The stored procedure takes the date as a number, so the commit date is converted
            // before it is bound.
            procedure.setDouble("par_date", DateTime.getTDateTime(context.getCommitDate()));

            procedure.execute();
        } finally {
            if (procedure != null) {
                procedure.close();
            }
        }
    }

}
