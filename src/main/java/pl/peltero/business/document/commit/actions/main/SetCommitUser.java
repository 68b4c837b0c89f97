/*
 * At commit start, records the context's user reference as the header's approving user,
 * overwriting any earlier value; the dataset parameter is named manager here.
 */
package pl.peltero.business.document.commit.actions.main;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;

public final class SetCommitUser implements IOnStart {
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset manager) {
		DocumentHeader header = manager.getDocumentHeader();
		header.setZatwierdzilRef(context.getUserRef());
	}
}
