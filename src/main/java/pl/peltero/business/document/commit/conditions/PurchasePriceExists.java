/*
 * Condition true when the cached current position carries a purchase price that is present and
 * nonzero; a missing current position is reported through Assert instead of returning false.
 */
package pl.peltero.business.document.commit.conditions;

import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Assert;

/**
 * Warunek: czy aktualna pozycja ma niezerowa cene zakupu.
 */
public final class PurchasePriceExists implements ICondition, CachedDatasetAware {
	
	private ICachedDataset cache;
	
	/* (non-Javadoc)
	 * @see pl.peltero.business.document.commit.config.interfaces.ICondition#check()
	 */
	public boolean check() {
		AbstractPosition currentPosition = cache.getCurrentPosition();
		Assert.assertNotNull(currentPosition, "Aktualna pozycja niedostępna.");

		// A null price and a price equal to the boxed 0.0 both give false; any other value gives
		// true.
		return (currentPosition.getCenaZak() != null && ! currentPosition.getCenaZak().equals(new Double(0.0)));
	}
	
	/* (non-Javadoc)
	 * @see pl.peltero.business.document.commit.dataset.CachedDatasetAware#setCachedDataset(pl.peltero.business.document.commit.dataset.ICachedDataset)
	 */
	public void setCachedDataset(ICachedDataset cache) {
		this.cache = cache;
	}

}
