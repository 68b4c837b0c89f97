/*
 * At commit start, picks the header linked to the committed document through lookupBy. It asserts
 * that the header's booking status is no higher than Committed, then sets it to Corrected.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.tools.Assert;

/**
 * Set corrected status for original document
 */
public final class SetCorrectedCommitStatus implements IOnStart {
	/**
	 * Relation name for DocumentHeaderChooser, assigned through setLookupBy.
	 */
	private String lookupBy;

	@Override
	public void onStart(final DocumentCommitContext context, final ICachedDataset cache) {
		final DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		final DocumentHeader sourceHeader = documentHeaderChooser.choose(cache.getDocumentHeader(), lookupBy);
		// Relies on the numeric order of status codes: any status above Committed fails the
		// assertion before the status is overwritten.
		Assert.assertTrue(sourceHeader.getStatusKsieg() <= CommitStatus.Committed.status());

		sourceHeader.setStatusKsieg(CommitStatus.Corrected.status());
	}
	
	public void setLookupBy(final String lookupBy) {
		this.lookupBy = lookupBy;
	}
}
