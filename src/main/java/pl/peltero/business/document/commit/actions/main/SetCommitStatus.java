/*
 * At commit start, checks the header's accounting status and sets it to 2. A status of 2 or less
 * is treated as already committed and aborts with a DocumentCommitError; for example, 3 becomes 2,
 * while 1 or 2 throws.
 */
package pl.peltero.business.document.commit.actions.main;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.i18n.Messages;

public final class SetCommitStatus implements IOnStart {
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader();
		if (header.getStatusKsieg() <= 2)
			throw new DocumentCommitError(Messages.tr("Dokument jest już zaksięgowany."));
		header.setStatusKsieg(2);		
	}
}
