/*
 * For original positions only, copies the linked warehouse position into the source-position
 * field. UpdatePurchasePrice reads a non-null source position as a manual delivery link, so when
 * this runs first, such positions keep the warehouse price under weighted-mean costing.
 */
package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;

/**
 * Dla pozycji oryginalnych zapamiętuje wskazaną pozycję magazynową jako
 * pozycję źródłową.
 */
public final class PreserveOriginalMagazPointing implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
			boolean originalPosition) {
		if (!originalPosition)
			return;

		if (position.getMagazPosition() != null)
			position.setSourcePosition(position.getMagazPosition());
	}
}
