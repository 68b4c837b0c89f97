/*
 * Guards two invariants of a correction document, and either violation throws DocumentCommitError.
 * At the start, getPlatnoscRef and getPoprPlatnoscRef must be both null or both set. For each
 * position, getCenaDet and getPoprCenaDet must be equal after rounding to two decimals.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

public final class CheckCorrection implements IOnStart, IOnPosition {

	/**
	 * Checks whether payment correction is not invalid.
	 */
	public void onStart(final DocumentCommitContext context,
		final ICachedDataset dataset) {
		DocumentHeader documentHeader = dataset.getDocumentHeader();

		boolean isNullPlatnoscRef = documentHeader.getPlatnoscRef() == null;
		boolean isNullPoprPlatnoscRef = documentHeader.getPoprPlatnoscRef() == null;

		// Only nullness is compared here, so two different non-null references pass this check.
		if (isNullPlatnoscRef != isNullPoprPlatnoscRef) {
			throw new DocumentCommitError(Messages
				.tr(
					"Błędnie utworzony dokument - niedopuszczalna korekta płatności."));
		}
	}

	/**
	 * Checks whether document is not invalid.
	 */
	public void onPosition(final DocumentCommitContext context,
		final ICachedDataset dataset, final AbstractPosition position,
		final boolean isExistingPosition) {
		// Rounding to two decimals lets sub-cent differences pass: 10.004 and 10.001 both round to
		// 10.00, while 10.00 against 10.01 fails. Both price getters are dereferenced, so neither
		// may return null.
		if (Tools.round(position.getCenaDet().doubleValue(), 2) != Tools
			.round(position.getPoprCenaDet().doubleValue(), 2)) {
			throw new DocumentCommitError(Messages
				.tr(
					"Błędnie utworzony dokument - niedopuszczalna korekta " +
						"ceny sprzedaży ({0} / {1})",
					Tools.round(position.getPoprCenaDet().doubleValue(), 2),
					Tools.round(position.getCenaDet().doubleValue(), 2)));
		}
	}
}
