/*
 * Refuses a correction that increases a position quantity when the correction config does not
 * allow quantity rising for the type of the source document.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.documenttypes.IDocumentCorrectionConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;

/**
 * Checks that corrected positions do not raise quantities on source document
 * types for which quantity rising is not allowed.
 */
public final class CheckCorrectedPositionQuantites implements IOnCheck {

	public void onCheck(final DocumentCommitContext context,
		final ICachedDataset dataset, final CheckInfo checkInfo) {
		DocumentType dt = dataset.getDocumentHeader()
			.getSourceHeader()
			.getType();
		IDocumentCorrectionConfig cfg = context
			.getConfig()
			.getDocumentCorrectionConfig();

		// When rising is allowed for the source document's type, no position is checked at all.
		if (cfg.isQuantityRisingAllowedForDocumentType(dt))
			return;

		for (AbstractPosition p : dataset.getResultantDocumentPositions()) {
			// A positive product of getIlosc and the integer part of getZmianaStanu counts as an
			// increase. For example, quantity 2 with 1 gives 2 and fails, while -2 with 1, 2 with
			// -1, or a zero on either side passes. The first such position stops the check, and
			// its getLp appears in the message.
			if (p.getIlosc() * p.getZmianaStanu().intValue() > 0.0) {
				// zwiększa ilosc
				throw new DocumentCommitError(Messages
					.tr(
						"Pozycja nr {0} zwiększa ilość na dokumencie korygowanym.",
						p.getLp()));
			}
		}
	}
}
