/*
 * Stamps the commit time from the context onto the header, as both commit time and modification
 * time, and onto every position, refusing to commit twice. A header that already has a commit
 * time, or an original position that already has one, raises a critical error naming the document
 * type and reference.
 */
package pl.peltero.business.document.commit.actions.main;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.tools.convert.DateTime;

public final class SetCommitTime implements IOnStart, IOnPosition {
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader();
		if (header.getCzasKsieg() != null)
			throwError(context, cache);
		header.setCzasKsieg(context.getCommitTime());
		header.setCzasMod(context.getCommitTime());
		
	}

	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		// Positions that are not original are stamped even if they already have a time; the
		// position field takes the value converted by DateTime.getTDateTime.
		if (originalPosition && position.getCzasKsiegPoz() != null)
			throwError(context, cache);
		position.setCzasKsiegPoz(DateTime.getTDateTime(context.getCommitTime()));
	}

	private void throwError(DocumentCommitContext context, ICachedDataset cache) {
		DocumentHeader header = cache.getDocumentHeader();
		throw new DocumentCommitCriticalError("Dokument jest już zaksięgowany (" + header.getType() + ":" + header.getDokRef() + ").");		
	}
}
