/*
 * Copies the correction reason from a correction document onto the document it changes, and logs
 * each change of reason to the history logger. onCheck adds up to two decisions to the required
 * config. The first asks whether to switch to the correction-note reason when no position is
 * modified. The second asks whether to overwrite a differing reason on the source. onEnd reads
 * context config flags, may replace the correction header's reason, and logs it. It then writes
 * the chosen reason to the reason-change document, which is the cancelled correction if one is
 * referenced and the source header otherwise.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.util.List;
import java.util.Objects;

import lombok.NonNull;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReasonType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.common.HistoryChangeOpType;
import pl.peltero.common.LogItem;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;

public final class CopyCorrectionReason
	implements IOnEnd, IOnCheck {

	@Override
	public void onEnd(final DocumentCommitContext context,
		final ICachedDataset dataset) {
		DocumentHeader correctionDocumentHeader = dataset.getDocumentHeader();

		// Nothing is copied when the correction has no reason or copying is switched off; only an
		// explicit FALSE switches it off, and a null setting does not.
		if (correctionDocumentHeader.getCorrectionReason() == null ||
			Objects.equals(context.getConfig().getDocumentCorrectionReasonConfig()
				.canCopyCorrectionReason(), Boolean.FALSE))
			return;

		// Only an explicit TRUE replaces the reason with the correction-note reason; if the
		// dataset lacks that reason, the header's reason becomes null.
		if (Objects.equals(context.getConfig().isChangingReasonWhenCorrectionNote(),
			Boolean.TRUE)) {
			DocumentCorrectionReason correctionNoteReason = dataset
				.getDocumentCorrectionReason(
					DocumentCorrectionReasonType.CorrectionNote.getGuid());

			correctionDocumentHeader
				.setCorrectionReason(correctionNoteReason);
		}

		DocumentCorrectionReason correctionDocumentReason =
			correctionDocumentHeader.getCorrectionReason();
		// Logs the correction header's own reason as an insertion, with its getDokRef as the
		// record id; a null reason is not logged.
		logCorrectionReasonChanged(null, correctionDocumentReason,
			correctionDocumentHeader.getDokRef(), context);

		var reasonChangeDocument = this.getReasonChangeDocument(
			correctionDocumentHeader, dataset);
		DocumentCorrectionReason sourceCorrectionReason =
			correctionDocumentReason;

		// The target keeps its own non-null reason when either the context flag or this action's
		// field is explicitly FALSE. For example, with target reason A, correction reason B, the
		// context flag TRUE and the field null, B is written; with the context flag FALSE, A
		// stays.
		if (reasonChangeDocument.getCorrectionReason() != null &&
			(Objects.equals(context.getConfig().isUpdateWhenDifferentReasonOnDocuments(),
				Boolean.FALSE) || Objects.equals(this.updateWhenDifferentReasons,
					Boolean.FALSE))) {
			sourceCorrectionReason = reasonChangeDocument.getCorrectionReason();
		}

		// A history entry is written only when the target's reason actually changes. It is an
		// edition from the old reason, or an insertion if the target had none.
		if (!Objects.equals(reasonChangeDocument.getCorrectionReason(),
			sourceCorrectionReason)) {
			logCorrectionReasonChanged(reasonChangeDocument.getCorrectionReason(),
				correctionDocumentReason, reasonChangeDocument.getDokRef(), context);
		}

		// The reason is written even when it is unchanged, so the target always ends with
		// sourceCorrectionReason.
		reasonChangeDocument.setCorrectionReason(sourceCorrectionReason);
	}

	@Override
	public void onCheck(final DocumentCommitContext context,
		final ICachedDataset dataset, final CheckInfo checkInfo) {

		var correctionDocument = dataset.getDocumentHeader();

		// hasModifiedPositions also returns false for an empty list, so a correction without
		// positions gets the question too.
		if (!this.hasModifiedPositions(dataset.getResultantDocumentPositions())) {
			DocumentCorrectionReason correctionNoteReason = dataset
				.getDocumentCorrectionReason(
					DocumentCorrectionReasonType.CorrectionNote.getGuid());

			// Asked only when a correction-note reason exists and is not already the header's
			// reason; true is passed as the last argument.
			if (correctionNoteReason != null &&
				!Objects.equals(correctionDocument.getCorrectionReason(),
					correctionNoteReason)) {
				checkInfo.getRequiredConfig().addDecisionParam(
					"changingReasonWhenHeaderCorrectionNote",
					Messages.tr("Nie zmodyfikowano żadnych pozycji. Czy zmienić powód korekty na \"{0}\"?",
						correctionNoteReason.getDisplayName()), true);
			}
		}

		var sourceDocument = this.getSourceDocument(correctionDocument, dataset);
		var reasonChangeDocument = this.getReasonChangeDocument(correctionDocument, dataset);

		// Asked only when the field is not FALSE, the target has a non-null reason that differs
		// from the correction's, and the target is, by reference, the source header rather than a
		// cancelled correction.
		if (!Objects.equals(this.updateWhenDifferentReasons, Boolean.FALSE) &&
			reasonChangeDocument.getCorrectionReason() != null &&
			!Objects.equals(correctionDocument.getCorrectionReason(),
				reasonChangeDocument.getCorrectionReason()) &&
			sourceDocument == reasonChangeDocument) {
			checkInfo.getRequiredConfig().addDecisionParam(
				"updateWhenDifferentReasonOnDocuments",
				"Powody korekt na dokumencie korygowanym i źródłowym są różne. Czy chcesz przepisać powód z dokumentu korygowanego?", true);
		}
	}

	private DocumentHeader getReasonChangeDocument(
		final DocumentHeader documentHeader, final ICachedDataset dataSet) {

		DocumentInfo cancelledCorrectionInfo = documentHeader.getDocumentInfoCollection()
			.getDocumentInfo(DocumentInfoTypes.CancelledCorrectionId);
		Long cancelledCorrectionId = cancelledCorrectionInfo.getLongValue();

		// A referenced cancelled correction takes precedence over the source header as the
		// document whose reason is changed.
		if (cancelledCorrectionId != null)
			return dataSet.getDocumentHeader(cancelledCorrectionId);

		return this.getSourceDocument(documentHeader, dataSet);
	}

	private DocumentHeader getSourceDocument(
		final DocumentHeader documentHeader, final ICachedDataset dataSet) {
		return new DocumentHeaderChooser(dataSet.getDocumentHeaderCache())
			.choose(documentHeader, this.lookupByHeader);
	}

	private void logCorrectionReasonChanged(
		DocumentCorrectionReason previousReason,
		final DocumentCorrectionReason currentReason, final Long documentId,
		final DocumentCommitContext context) {
		// Any exception thrown while building or writing the entry is rethrown as
		// DocumentCommitCriticalError, carrying the stack trace text.
		try {
			if (currentReason == null)
				return;

			HistoryChangeOpType logOpType;
			// An empty old value goes with an insertion; an edition carries the previous reason's
			// display name instead.
			String oldValue = "";

			if (previousReason != null) {
				logOpType = HistoryChangeOpType.Edition;
				oldValue = previousReason.getDisplayName();
			}
			else {
				logOpType = HistoryChangeOpType.Insertion;
			}

			LogItem logItem = new LogItem();

			logItem.setTableName("Dok");
			logItem.setFieldName("CORRECTION_REASON_ID");
			logItem.setRecordId(documentId);
			logItem.setOperationType(logOpType);
			logItem.setDescription("Księgowanie dokumentu");
			logItem.setOldValue(oldValue);
			logItem.setNewValue(currentReason.getDisplayName());

			logItem.setUserId(context.getUserRef());
			context.getHistoryChangesLogger().logItem(logItem);
		} catch (Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private boolean hasModifiedPositions(
		@NonNull final List<AbstractPosition> positions) {
		// Reduces with logical or, starting from FALSE, so an empty list gives false; unlike
		// anyMatch, it visits every position.
		return positions.stream()
			.map(AbstractPositionStatus::isPositionModified)
			.reduce(Boolean.FALSE, Boolean::logicalOr);
	}

	public void setUpdateWhenDifferentReasons(Boolean updateWhenDifferentReasons) {
		this.updateWhenDifferentReasons = updateWhenDifferentReasons;
	}

	public void setLookupByHeader(String lookupByHeader) {
		this.lookupByHeader = lookupByHeader;
	}

	/**
	 * Null leaves both the question and the update enabled; only FALSE disables them.
	 */
	private Boolean updateWhenDifferentReasons = null;

	/**
	 * Passed to DocumentHeaderChooser to find the source header; it is null unless set.
	 */
	private String lookupByHeader = null;
}
