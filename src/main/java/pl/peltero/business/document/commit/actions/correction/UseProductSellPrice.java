/*
 * Copies the catalogue product's sell price into a position's CenaDet and PoprCenaDet when the
 * lookup named by lookupByPos finds no source position. checkCondition defaults to true, and
 * setting it false turns the action off for every position.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;

/**
 * na podstawie artykułu z katalogu ustawia cenę detaliczną
 * (tylko gdy nie znaleziono pozycji źródłowej)
 */
public final class UseProductSellPrice implements IOnPosition {
	public void onPosition(
			DocumentCommitContext context,
			ICachedDataset cache,
			AbstractPosition position,
			boolean originalPosition) {

		if (!checkCondition) return;
		AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		AbstractPosition sourcePosition = abstractPositionChooser.choose(position, lookupByPos);

		// When a source position is found, the position keeps its existing retail prices.
		if (sourcePosition != null) return;

		// The product is read from the cache by the position's TowarRef.
		Product product = cache.getProduct(position.getTowarRef());

		// Both fields get the same sell price, so the two match after this step.
		position.setCenaDet(product.getCenaSprzed());
		position.setPoprCenaDet(product.getCenaSprzed());
	}

	public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
	}

	public void setLookupByPos(String lookupByPos) {
		this.lookupByPos = lookupByPos;
	}

	private Boolean checkCondition = Boolean.TRUE;
	private String lookupByPos;
}
