/*
 * Before the commit starts, rejects a document whose products map to more than one sExtMagazyn
 * value. Only warzak rows for the document's firm that are valid at the commit date count. SQL
 * failures are rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.check.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class CheckSingleWarehouse implements IOnStart {

    /**
     * Distinct counting means two lines mapped to warehouses A and B give 2 and fail. Lines that
     * all map to A give 1 and pass, and products with no valid warzak row give 0 and pass.
     */
    private static final String QUERY =
        "\n"
        + " select count(distinct wz.sExtMagazyn) splitcount\n"
        + " from warzak wz, Dokpoz dp, Dok d\n"
        + " where wz.lTowarRef = dp.lTowarRef\n"
        + "   and d.lDokRef = dp.lDokRef\n"
        + "   and wz.lOdFirmaRef = d.lFirmaRef\n"
        + "   and dp.lDokRef = :ldokref\n"
        + "   and :today between wz.dataOd and wz.dataDo";

    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) {
        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(QUERY)) {
            query.setLong("ldokref", cache.getDocumentHeader().getDokRef());
            // The commit date is bound as the long value of DateTime.getTDateTime and compared
            // directly with dataOd and dataDo.
            query.setLong("today", DateTime.getTDateTime(context.getCommitDate()).longValue());
            ResultSet rset = query.executeQuery();
            
            if (rset.next() && rset.getLong("splitcount") > 1) {
                throw new DocumentCommitError(Messages.tr("Dokument dotyczy wielu magazyn\u00f3w."));
            }
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

}
