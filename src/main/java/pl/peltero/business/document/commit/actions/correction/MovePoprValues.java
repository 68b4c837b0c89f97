/*
 * Carries correction values from an original position into the non-original positions that follow
 * it. Three fields hold the running values. onStart resets them, each original position reloads
 * them, and each following position receives them and then adds its own quantity. The result
 * therefore depends on the order in which positions are visited.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Tools;

/**
 * Take poprIlosc, poprCenaZak and poprCenaZakBrutto from the original position and move them into the following positions.
 */
public final class MovePoprValues implements IOnStart, IOnPosition {
	/**
	 * Running values shared between successive onPosition calls within one commit.
	 */
	private double nextPoprIlosc;
	private double nextPoprCenaZak;
	private double nextPoprCenaZakBrutto;

	@Override
	public void onStart(final DocumentCommitContext context, final ICachedDataset cache) {
		// Without this reset, values left from a previous commit would reach the first
		// non-original positions.
		nextPoprIlosc = 0;
		nextPoprCenaZak = 0;
		nextPoprCenaZakBrutto = 0;
	}

	@Override
	public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
		// skip zero-quantity positions
		if (Tools.round(position.getIlosc(), 3) == 0)
			return;
		
		if (originalPosition) {
			// Starts the running quantity at the original position's total after correction.
			nextPoprIlosc = position.getIlosc() + position.getPoprIlosc();
			nextPoprCenaZak = position.getCenaZak();
			nextPoprCenaZakBrutto = position.getCenaZakBrutto();
		}
		else {
			position.setPoprIlosc(nextPoprIlosc);
			position.setPoprCenaZak(nextPoprCenaZak);
			position.setPoprCenaZakBrutto(nextPoprCenaZakBrutto);
			
			// Worked example: an original with quantity 5 and popr quantity 0 sets 5. The next
			// position of quantity 2 receives poprIlosc 5, and the one after it receives 7.
			nextPoprIlosc += position.getIlosc();
		}
	}
}
