/*
 * Detaches receipts from the finance document when a correction cancels the quantity of every
 * position. onStart sets zeroDocument, and each onPosition keeps it only while the position's
 * rounded quantity equals its negated rounded popr quantity. onEnd, if the flag is still set,
 * nulls the document reference on paragnag and paragnagzast rows that point at the finance
 * header's reference. The flag is instance state, so the three hooks must run in that order within
 * one commit.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Tools;

/**
 * Unlink document from receipt if correction makes <tt>new quantity == 0</tt> for all positions.
 */
public final class UnlinkDocumentFromReceipt implements IOnStart, IOnPosition, IOnEnd {
	private static final String updateReceiptSql =
			"update paragnag set lDokRef = null where lDokRef = :lDokRef";

	private static final String updateReceiptSubstituteSql =
			"update paragnagzast set lDokRef = null where lDokRef = :lDokRef";

	private static final String updateErrorMessage =
			"Błąd podczas aktualizacji paragonu.";

	/**
	 * True until some position's quantity fails to cancel its popr quantity.
	 */
	private boolean zeroDocument;

	/**
	 * Runs one update, with the query closed by try-with-resources. Any SQLException becomes a
	 * critical commit error, and the return value reports whether any row changed.
	 */
	private boolean updateReceipt(ISession session, long finansRef, String sql) {
		final int affectedRows;
		try (NamedFieldQuery update = session.createNamedFieldQuery(sql)) {
			update.setLong("lDokRef", finansRef);
			affectedRows = update.executeUpdate();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(updateErrorMessage);
		}
		return affectedRows > 0;
	}

	@Override
	public void onStart(DocumentCommitContext ctx, ICachedDataset cache) {
		zeroDocument = true;
	}

	@Override
	public void onPosition(DocumentCommitContext ctx, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		// Example: quantity 4.0 with popr quantity -4.0 keeps the flag, while 4.0 with -3.5 clears
		// it for the rest of the commit. Once the flag is false, && skips the comparison.
		zeroDocument = zeroDocument
				&& Tools.round(position.getIlosc(), 3) == -Tools.round(position.getPoprIlosc(), 3);
	}

	@Override
	public void onEnd(DocumentCommitContext ctx, ICachedDataset cache) {
		// A correction that leaves any quantity in place keeps the receipt links.
		if (!zeroDocument) {
			return;
		}
		// Receipt rows are matched by the finance header's reference, not the correction header's
		// own.
		Long finansRef = cache.getDocumentHeader().getFinansHeader().getDokRef();
		// Both tables are updated in turn, and either may have no matching row.
		updateReceipt(ctx.getSession(), finansRef, updateReceiptSql);
		updateReceipt(ctx.getSession(), finansRef, updateReceiptSubstituteSql);
	}
}
