/*
 * Asks for confirmation when a correction carries the storno reason but its positions are not all
 * zeroed. onCheck compares the header's correction reason with the dataset's storno reason. Unless
 * a cancelled correction is referenced or every position nets to zero, it adds a confirmation
 * parameter to the check's required config instead of throwing.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.util.List;
import java.util.Objects;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReasonType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;

public final class CheckCorrectionReason implements IOnCheck {

	/*
	 * When the correction reason is storno and no cancelled correction is
	 * referenced, asks for confirmation if some positions are not zeroed.
	 */
	public void onCheck(final DocumentCommitContext context,
		final ICachedDataset dataset, final CheckInfo checkInfo) {
		DocumentHeader documentHeader = dataset.getDocumentHeader();
		DocumentCorrectionReason reason = documentHeader
			.getCorrectionReason();

		// A header without a correction reason is not checked.
		if (reason == null)
			return;

		DocumentCorrectionReason stornoCorrectionReason = dataset
			.getDocumentCorrectionReason(DocumentCorrectionReasonType.StornoCorrection
				.getGuid());

		// The dataset may lack the storno reason; in that case no reason can match and nothing is
		// asked.
		if ((stornoCorrectionReason != null) &&
			Objects.equals(reason, stornoCorrectionReason)) {

			DocumentInfo d = documentHeader.getDocumentInfoCollection()
				.getDocumentInfo(DocumentInfoTypes.CancelledCorrectionId);

			// A storno that refers to a cancelled correction is exempt from the zeroing rule.
			if (d.getLongValue() != null)
				return;

			List<AbstractPosition> positions = dataset
				.getResultantDocumentPositions();

			if (this.isStornoPositions(positions))
				return;

			// Registers a confirmation under a fixed key, with a message naming the storno reason;
			// the check itself does not fail here.
			checkInfo.getRequiredConfig()
				.addConfirmationParam(
					"acceptNotStornoPositionsWhenStornoCorrectionReason",
					String
						.format(
							"Dokument z powodem korekty \"%s\" posiada niewyzerowane pozycje. Czy chcesz kontynuować?",
							stornoCorrectionReason.getDisplayName()),
					false);

			return;
		}
	}

	private boolean isStornoPositions(final List<AbstractPosition> positions) {
		for (AbstractPosition position : positions) {
			// A position is zeroed when getIlosc and getPoprIlosc cancel exactly: 5 and -5 give 0
			// and pass, while 5 and -4 give 1 and return false. No rounding is applied, so a tiny
			// floating remainder counts as not zeroed. An empty list yields true.
			if (position.getIlosc() + position.getPoprIlosc() != 0.0)
				return false;
		}
		return true;
	}
}
