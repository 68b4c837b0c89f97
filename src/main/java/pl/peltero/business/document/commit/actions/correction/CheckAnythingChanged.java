/*
 * Rejects a correction commit in which nothing differs from what it corrects. onStart clears a
 * shared flag, and onPosition sets it for any position that AbstractPositionStatus reports as
 * modified. onEnd also sets it if the header payments, the regular fields against the source
 * header, the correction field pairs or the info value pairs differ, and then throws
 * DocumentCommitError if the flag is still false. The hooks share the flag, so onStart must run
 * before the positions and onEnd after them for one commit's result to be correct.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import pl.peltero.business.document.DocumentInfoDefinition;
import pl.peltero.business.document.DocumentInfoDefinitions;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfo;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

/**
 * If neither the document nor its payments changed - show error.
 */
public final class CheckAnythingChanged
	implements IOnStart, IOnPosition, IOnEnd {
	/**
	 * Set by onPosition or onEnd as soon as a change is found; only onStart resets it, once per
	 * commit.
	 */
	private boolean anythingChanged;
	/**
	 * Passed to DocumentHeaderChooser.choose to pick the source header; it is null unless
	 * setLookupBy is called.
	 */
	private String lookupBy = null;

	public void onStart(final DocumentCommitContext context,
		final ICachedDataset cache) {
		this.anythingChanged = false;
	}

	public void onPosition(final DocumentCommitContext context,
		final ICachedDataset cache, final AbstractPosition p,
		final boolean canDataBeDeleted) {
		// One modified position is enough, and later unmodified positions cannot clear the flag.
		if (AbstractPositionStatus.isPositionModified(p)) {
			this.anythingChanged = true;
		}
	}

	public void onEnd(final DocumentCommitContext context,
		final ICachedDataset cache) {
		DocumentHeader header = cache.getDocumentHeader();
		DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(
			cache.getDocumentHeaderCache());
		// The source header comes from the header cache, and its number and dates are compared
		// with the correction's reference fields.
		DocumentHeader sourceHeader = documentHeaderChooser.choose(header,
			lookupBy);

		if (CheckAnythingChanged.isHeaderChanged(header, sourceHeader)) {
			this.anythingChanged = true;
		}

		// The flag is still false here only when no position and no part of the header changed, so
		// the commit is refused.
		if (!this.anythingChanged)
			throw new DocumentCommitError(Messages
				.tr("Brak zmodyfikowanych wartości."));
	}

	private static boolean isHeaderChanged(final DocumentHeader header,
		DocumentHeader sourceHeader) {

		// Short-circuits: the first group that reports a change decides, and the later groups are
		// not evaluated.
		return CheckAnythingChanged.areDocumentHeaderPaymentsChanged(header.getPlatnosci())
			|| CheckAnythingChanged.areDocumentHeaderRegularFieldsChanged(
				header, sourceHeader)
			|| CheckAnythingChanged.areDocumentHeaderCorrectionFieldsChanged(
				header)
			|| CheckAnythingChanged.areDocumentHeaderCorrectionInfoValuesChanged(
				header.getDocumentInfoCollection());
	}

	private static boolean
		areDocumentHeaderPaymentsChanged(final Collection<DokPlatnosc> payments) {
		for (DokPlatnosc payment : payments) {
			// A payment whose value rounds to nonzero at two decimals counts as a change; for
			// example, 0.004 rounds to 0 and is ignored, while 0.005 or -0.01 counts. An empty
			// collection yields false.
			if (Tools.round(payment.getWartosc().doubleValue(), 2) != 0) {
				return true;
			}
		}

		return false;
	}

	private static boolean areDocumentHeaderRegularFieldsChanged(
		final DocumentHeader header, DocumentHeader sourceHeader) {
		// The source's getNumer and getDataDok are compared with the correction's reference number
		// and date, and the payment due dates are compared directly; Objects.equals treats two
		// nulls as equal.
		return !Objects.equals(sourceHeader.getNumer(), header.getNumerRefer())
			|| !Objects.equals(sourceHeader.getDataDok(), header.getDataRefer())
			|| !Objects.equals(sourceHeader.getDataZaplaty(),
				header.getDataZaplaty());
	}

	private static boolean
		areDocumentHeaderCorrectionFieldsChanged(final DocumentHeader header) {
		// Each pair sits on the same header and holds an input value and its correction value; any
		// pair that differs means the header was corrected.
		return !Objects.equals(header.getPlatnoscRef(),
			header.getPoprPlatnoscRef())
			|| !Objects.equals(header.getInputDocumentDate(),
				header.getCorrectionDocumentDate())
			|| !Objects.equals(header.getInputNumber(),
				header.getCorrectionNumber())
			|| !Objects.equals(header.getInputReferenceDate(),
				header.getCorrectionReferenceDate())
			|| !Objects.equals(header.getInputReferenceNumber(),
				header.getCorrectionReferenceNumber())
			|| !Objects.equals(header.getRecipientId(),
				header.getCorrectionRecipientId());
	}

	private static
		boolean
		areDocumentHeaderCorrectionInfoValuesChanged(final DocumentInfoCollection infoCollection) {
		List<DocumentInfoDefinition> infoDefinitionSet = DocumentInfoDefinitions.get();

		for (DocumentInfoDefinition infoDefinition : infoDefinitionSet) {
			// Both lookups are dereferenced directly, so the collection must return an entry for
			// each definition's beforeCorrection and afterCorrection key.
			DocumentInfo correctionInputInfo = infoCollection.getDocumentInfo(infoDefinition.beforeCorrection);
			DocumentInfo correctionValueInfo = infoCollection.getDocumentInfo(infoDefinition.afterCorrection);

			// Values are compared with Objects.equals, so two null values count as unchanged.
			if(!Objects.equals(correctionInputInfo.getValue(), correctionValueInfo.getValue())) {
				return true;
			}
		}

		return false;
	}

	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}
}
