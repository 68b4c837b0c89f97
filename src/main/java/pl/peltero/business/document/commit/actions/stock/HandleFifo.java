/*
 * For original positions that change stock and have a quantity that is non-zero at three decimals,
 * takes the related positions from the dataset and processes the position through FifoManager with
 * the abstract position cache. The positions it returns are appended to the dataset's added
 * positions for this position.
 */
package pl.peltero.business.document.commit.actions.stock;

import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.FifoManager;
import pl.peltero.tools.Tools;

public final class HandleFifo implements IOnPosition {

	@Override
	public void onPosition(DocumentCommitContext c, ICachedDataset datasets, AbstractPosition dokPoz, boolean originalPosition) {

		// Positions not flagged as original are never passed through FifoManager.
		if (!originalPosition)
			return;
		if (dokPoz.getZmianaStanu() == 0)
			return;
		if (Tools.round(dokPoz.getIlosc(), 3) == 0.0)
			return;
		List<AbstractPosition> fifo = datasets.getRelatedPositions(dokPoz);
		FifoManager fifoManager = new FifoManager(fifo, datasets.getAbstractPositionCache());	
		datasets.getAddedPositions(dokPoz).addAll(fifoManager.process(dokPoz));
	}
}
