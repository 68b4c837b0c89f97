/*
 * Position check that, when enabled, rejects the commit with a localised DocumentCommitError if an
 * original position has no linked stock position.
 */
package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.i18n.Messages;

public final class CheckMagazPointing implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset dataset, AbstractPosition dokPoz, boolean originalAbstractPosition) {
		// Positions not flagged as original are never checked, whatever the flag says.
		if (!originalAbstractPosition)
			return;
		if (!checkCondition)
			return;
		if (dokPoz.getMagazPosition() == null)
			throw new DocumentCommitError(Messages.tr("Brak powi\u0105zanego dokumentu dostawy."));
	}

	public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
	}

	/**
	 * Has no default and is unboxed in onPosition, so it must be set before any positions are
	 * processed.
	 */
	private Boolean checkCondition;
}
