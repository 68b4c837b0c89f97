/*
 * At commit start, finds the header linked to the committed document through the lookupBy
 * relation. It asserts that this header has a document reference, then stamps the commit time on
 * it as its modification time.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.tools.Assert;

public final class CopyModificationTime implements IOnStart {
	/**
	 * Relation name passed to DocumentHeaderChooser. It is assigned through setLookupBy, and
	 * onStart reads it on every commit.
	 */
	private String lookupBy;
	
	@Override
	public void onStart(final DocumentCommitContext context, final ICachedDataset cache) {
		final DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		final DocumentHeader sourceHeader = documentHeaderChooser.choose(cache.getDocumentHeader(), lookupBy);
		Assert.assertNotNull(sourceHeader.getDokRef(), "Brak wskazania na dokument korygowany.");
		sourceHeader.setCzasMod(context.getCommitTime());
	}
	
	public void setLookupBy(final String lookupBy) {
		this.lookupBy = lookupBy;
	}
}
