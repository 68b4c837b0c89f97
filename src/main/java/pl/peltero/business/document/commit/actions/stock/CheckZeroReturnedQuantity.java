/*
 * Requires the returns value of every position, original or added, to be non-null and zero after
 * rounding to three decimals; a null value or a value such as 1.0 raises
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Tools;

public final class CheckZeroReturnedQuantity implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset dataset, AbstractPosition dokPoz, boolean originalAbstractPosition) {
		if (dokPoz.getZwroty() != null && Tools.round(dokPoz.getZwroty(), 3) == 0.0)
			return;
		throw new DocumentCommitCriticalError("B\u0142\u0119dnie wype\u0142nione pole DokPoz.dZwroty.");	
	}
}
