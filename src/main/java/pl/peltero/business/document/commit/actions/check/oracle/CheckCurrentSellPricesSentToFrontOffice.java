/*
 * Adds a confirmation request to the commit's required configuration when the price check is
 * switched on in the commit config and at least one line of the document has a product whose
 * dcenasprzed differs from what lastcenasprz returns for that product at the commit date. SQL
 * failures are rethrown as DocumentCommitCriticalError, so they abort the commit instead of asking
 * for confirmation.
 */
package pl.peltero.business.document.commit.actions.check.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class CheckCurrentSellPricesSentToFrontOffice implements IOnCheck {

    /**
     * count(*) always yields exactly one row, zero when every line's price matches, so the caller
     * only has to test the count.
     */
    private static final String diffPricesPosCountSql =
        " select count(*) diffPricesPosCount"
        + " from dok d, dokpoz dp, towar t"
        + " where d.ldokref = :LDOKREF "
        + " and d.ldokref = dp.ldokref and dp.ltowarref = t.ltowarref"
        + " and t.dcenasprzed <> lastcenasprz(dp.ltowarref, :DATA)";

    @Override
    public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo) {
        // The config flag is tested first, so the query runs only when the check is enabled.
        if (context.getConfig().isCurrentSellPricesSentToFrontOfficeCheckEnabled() && check(context)) {
            checkInfo.getRequiredConfig()
                .addConfirmationParam("currentSellPricesSentToFrontOfficeCheckEnabled", Messages.tr("Aktualnie obowi\u0105zuj\u0105ce ceny sprzeda\u017cy towar\u00f3w z dokumentu nie zosta\u0142y jeszcze wys\u0142ane na kasy.\n"
                    + "Czy kontynuowa\u0107 ksi\u0119gowanie?"), true);
        }
    }

    private boolean check(DocumentCommitContext context) {
        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(diffPricesPosCountSql)){
            query.setLong("LDOKREF", context.getDocumentRef());
            // The commit date is sent as the long value of DateTime.getTDateTime rather than as a
            // SQL date, and lastcenasprz receives it in that numeric form.
            query.setLong("DATA", DateTime.getTDateTime(context.getCommitDate()).longValue());
            ResultSet rset = query.executeQuery();
            return rset.next() && rset.getInt("diffPricesPosCount") > 0;
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

}
