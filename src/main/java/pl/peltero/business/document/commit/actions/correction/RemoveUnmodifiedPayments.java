/*
 * At commit start, marks as removed each payment on the committed document whose value rounds to
 * zero at two decimals.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DokPlatnosc;
import pl.peltero.tools.Tools;

/**
 * Remove payments of zero value from the correction document
 */
public final class RemoveUnmodifiedPayments implements IOnStart {
	@Override
	public void onStart(final DocumentCommitContext ctx, final ICachedDataset cache) {
		final DocumentHeader header = cache.getDocumentHeader(); // korygujący
		
		// For example, a value of 0.004 rounds to 0.00, so that payment is marked removed.
		for (final DokPlatnosc payment : header.getPlatnosci())
			if (Tools.round(payment.getWartosc(), 2) == 0)
				payment.setRemoved();
	}
}
