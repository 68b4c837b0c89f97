/*
 * At commit start, compares the contractor's NIP with the parent-store company's NIP using the
 * comparison configured for the document type. NipValidation supplies the SQL operator through
 * sign(). The query returns the contractor row only when that comparison holds against some
 * parent-store firm, after hyphens are removed on both sides. No row raises
 * ValidateContractorError, and Disabled skips the query.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.NipValidation;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

public final class ValidateContractor implements IOnStart {
    @Override
    public void onStart(DocumentCommitContext ctx, ICachedDataset dataset) {
        NipValidation nipValidation = ctx.getConfig().getNipValidation(dataset.getDocumentHeader().getType());
        if (nipValidation == NipValidation.Disabled) {
            return;
        }
        // Company type and contractor ref are concatenated into the text as literals; replace
        // strips hyphens in SQL so formatted and unformatted NIPs compare alike.
        String SQL =
                "\n select odbiorca.lfirmaref ref from firma sklepMacierzysty, firma odbiorca where" +
                        "\n replace(sklepMacierzysty.sNIP, '-', '') " + nipValidation.sign() + " replace(odbiorca.sNIP, '-', '')" +
                        "\n and sklepMacierzysty.byTypFirmy = " + TypFirmy.SklepMacierzysty +
                        "\n and odbiorca.lFirmaRef = " + dataset.getDocumentHeader().getFirmaRef();
        try (NamedFieldQuery nq = ctx.getSession().createNamedFieldQuery(SQL)) {
            ResultSet rs = nq.executeQuery();
            // An empty result means the comparison failed for every parent-store firm, or no firm
            // has the contractor ref.
            if (!rs.next()) {
                throw new ValidateContractorError(Messages.tr("Nie można zaksięgować dokumentu. Niepoprawny NIP kontrahenta."));
            }
        } catch (SQLException ex) {
            throw new DocumentCommitCriticalError(StackTrace.toString(ex), ex);
        }
    }

    /**
     * A distinct DocumentCommitError subtype thrown only for a failed contractor NIP comparison;
     * SQL failures use DocumentCommitCriticalError instead.
     */
    public static final class ValidateContractorError extends DocumentCommitError {
        public ValidateContractorError(String msg) {
            super(msg);
        }

        private static final long serialVersionUID = -4666212373191489290L;
    }
}
