/*
 * Before the commit starts, checks that the balance of the document's payment form covers the
 * document value, unless the injected ICondition returns false. An unknown payment reference
 * raises DocumentCommitError, a shortfall raises the CheckPaymentValueTooShort subclass, and SQL
 * failures become DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.check.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

public final class CheckPaymentValue implements IOnStart {

    /**
     * The (+) outer join keeps the Platnosc row even when no StanPlat row exists, and nvl turns
     * the missing value into 0. Such a payment is therefore reported as too short rather than
     * unknown.
     */
    private static final String QUERY =
        "\n"
        + "select round(nvl(s.dWartosc, 0), 2) value, p.sNazwa name from StanPlat s, Platnosc p"
        + " where p.lPlatnoscRef = s.lPlatnoscRef(+) and p.lPlatnoscRef = :paymentId";

    @Override
    public void onStart(DocumentCommitContext context, ICachedDataset cache) {
        if (!checkCondition.check()) {
            return;
        }
        try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(QUERY)) {
            query.setLong("paymentId", cache.getDocumentHeader().getPlatnoscRef());
            ResultSet rs = query.executeQuery();
            if (!rs.next()) {
                throw new DocumentCommitError(Messages.tr("Nieznana forma p\u0142atno\u015bci."));
            } else if (rs.getDouble("value") - cache.getDocumentHeader().getWartosc() < 0) {
                throw new CheckPaymentValueTooShort(Messages.tr("Brak wystarczaj\u0105cej kwoty dla formy p\u0142atno\u015bci {0}.", rs.getString("name")));
            }
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
    
    public void setCheckCondition(ICondition checkCondition) {
        this.checkCondition = checkCondition;
    }

    /**
     * Starts as ICondition.TRUE_CONDITION and is used until setCheckCondition replaces it.
     */
    private ICondition checkCondition = ICondition.TRUE_CONDITION;

    /**
     * A distinct subtype lets callers tell a payment shortfall apart from other commit errors.
     */
    public static class CheckPaymentValueTooShort extends DocumentCommitError {
        private static final long serialVersionUID = -3294696592494119699L;
        public CheckPaymentValueTooShort(String message) {
            super(message);
        }
    }

}
