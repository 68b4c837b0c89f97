/*
 * After posting, rejects the commit if another document of the same type with the same number
 * exists for the same firm (lfirmaref), so different firms may reuse a number. The search window
 * depends on numbering: explicitly numbered types search all history, and others follow the reset
 * method of their configured counter. Only documents with nstatusksieg up to 2 count, and the
 * document itself is excluded by ldokref. Unlike CheckDocumentDuplicateNumber, the error message
 * does not include the number.
 */
package pl.peltero.business.document.commit.actions.check.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

public final class CheckSuppliersDocumentDuplicateNumber implements IOnPosted {

    /**
     * The number compared with :snumer is correction_number when input_number is null and sNumer
     * otherwise. The firm filter uses the header's firm reference bound to :lfirmaRef.
     */
    private static final String SELECT_QUERY_RESET_NONE =
        "select ldokref from dok"
        + " where ntyp = :ntyp and decode(input_number, null, correction_number, sNumer) = :snumer and ldokref <> :ldokref and lfirmaref = :lfirmaRef"
        + " and nstatusksieg <= 2";

    private static final String SELECT_QUERY_RESET_MONTHLY =
        "select ldokref from dok"
        + " where ntyp = :ntyp and decode(input_number, null, correction_number, sNumer) = :snumer and ldokref <> :ldokref and lfirmaref = :lfirmaRef"
        + " and trunc(to_oracle_date(czasksieg), 'MM') = trunc(SYSDATE, 'MM') and nstatusksieg <= 2";

    /**
     * Periods are matched against SYSDATE, so the yearly query does not treat a same-firm,
     * same-numbered document posted in the previous calendar year as a duplicate.
     */
    private static final String SELECT_QUERY_RESET_YEARLY =
        "select ldokref from dok"
        + " where ntyp = :ntyp and decode(input_number, null, correction_number, sNumer) = :snumer and ldokref <> :ldokref and lfirmaref = :lfirmaRef"
        + " and trunc(to_oracle_date(czasksieg), 'YY') = trunc(SYSDATE, 'YY') and nstatusksieg <= 2";

    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
        DocumentHeader documentHeader = cache.getDocumentHeader();
        DocumentTypeDefinition definition = DocumentTypeDefinitions.getInstance().get(documentHeader.getType());

        String sql;

        if (definition.isExplicitNumber()) {
            sql = SELECT_QUERY_RESET_NONE;
        } else {
            Integer counterNumber = context.getConfig().getDocumentCounter(documentHeader.getType());
            Assert.assertNotNull(counterNumber, Messages.tr("Brak licznika dokumentu typu {0}.", documentHeader.getType()));
            Counter counter = cache.getCounter(counterNumber, false);
            // Method 0 searches all time, 1 the current year and 2 the current month. Any other
            // value is a critical error that aborts the commit.
            if (counter.getResetMethod() == 0) {
                sql = SELECT_QUERY_RESET_NONE;
            } else if (counter.getResetMethod() == 1) {
                sql = SELECT_QUERY_RESET_YEARLY;
            } else if (counter.getResetMethod() == 2) {
                sql = SELECT_QUERY_RESET_MONTHLY;
            } else {
                throw new DocumentCommitCriticalError(Messages.tr("Nieznany typ resetowania licznika."));
            }
        }

        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(sql)) {
            query.setLong("ldokref", documentHeader.getDokRef());
            query.setInt("ntyp", documentHeader.getType().getType());
            query.setString("snumer", documentHeader.getNumer());
            // This binding limits the search to the document's own firm, which is the only
            // difference in matching from the type-wide duplicate check.
            query.setLong("lfirmaRef", documentHeader.getFirmaRef());

            ResultSet rset = query.executeQuery();
            if (rset.next()) {
                throw new DocumentCommitError(Messages.tr("Zdublowany numer dokumentu w obr\u0119bie firmy."));
            }
        }
    }

}
