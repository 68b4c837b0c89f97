/*
 * Copies the warehouse position of the position being committed onto its source position, found
 * through the lookup named by lookupBy. This happens only when that source exists, has zero
 * quantity and has no warehouse position yet; nothing changes in any other case.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;

public final class UpdateZeroPositionMagazPointing implements IOnPosition {
	public void onPosition(DocumentCommitContext context,
			ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		AbstractPosition sourcePosition = abstractPositionChooser.choose(position, lookupBy);

		if (sourcePosition == null) return;
		// Quantity is compared as a double, so only an exact zero passes.
		if (sourcePosition.getIlosc().doubleValue() != 0) return;
		if (sourcePosition.getMagazPosition() != null) return;

		sourcePosition.setMagazPosition(position.getMagazPosition());
	}

	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}

	private String lookupBy;
}
