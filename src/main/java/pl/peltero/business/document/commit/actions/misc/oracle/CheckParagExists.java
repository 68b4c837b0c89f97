/*
 * Checks during a document commit whether a receipt row exists in ParagNag for the register
 * number, transaction number and date taken from the document header. If no row is found, onCheck
 * registers the commitWithoutParag confirmation parameter so the user is asked whether to
 * continue.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.ResultSet;
import java.util.StringTokenizer;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public final class CheckParagExists implements IOnCheck {

	/**
	 * Counts matching rows. The named parameters are bound in check, and the single result row
	 * carries the count as ilosc.
	 */
	private static final String paragExistsSql = " select count(*) as ilosc "
		+ " from ParagNag "
		+ "  where nKasNr = :iNrKasy and nTransNr = :iNrTrans "
		+ "    and data = :iDataParag ";

	public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo) {

		// Any non-null value, true or false, skips both the query and the confirmation request.
		if (context.getConfig().isCommitWithoutParag()!=null) {
			return;
		}

		if (!check(context, cache))
			checkInfo.getRequiredConfig().addConfirmationParam("commitWithoutParag", Messages.tr("Nie znaleziono paragonu.\nCzy kontynuować księgowanie?"), true);

	}

	private boolean check(DocumentCommitContext context, ICachedDataset cache) {

		try {

			String nrRef = cache.getDocumentHeader().getNumerRefer();
			StringTokenizer st = new StringTokenizer(nrRef, " ");
			// A reference number such as "X 123 4" passes. Its first token is ignored, 123 becomes
			// the transaction number and 4 the register number. A non-numeric token fails in
			// parseInt, and every exception in this block ends in the catch below.
			Assert.assertTrue(st.countTokens()==3, "Błędna wartość SNUMERREFER.");

			st.nextToken();
			int paragNr = Integer.parseInt(st.nextToken());
			int cashRegisterNr = Integer.parseInt(st.nextToken());

			// ParagNag.data is compared as an integer, so the header's reference date is converted
			// with DateTime.getTDateTime before binding.
			int date = DateTime.getTDateTime(cache.getDocumentHeader().getDataRefer()).intValue();
			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(paragExistsSql)) {
				query.setInt("iNrKasy", cashRegisterNr);
				query.setInt("iNrTrans", paragNr);
				query.setInt("iDataParag", date);
				ResultSet rset = query.executeQuery();
				// The result is true only if a row exists and its count is above zero.
				return rset.next() && rset.getInt("ilosc")>0;
			}
		} catch (Exception e) {
			// The error message is the full stack trace of the cause.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
