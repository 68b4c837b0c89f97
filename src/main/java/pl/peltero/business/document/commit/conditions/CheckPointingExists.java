/*
 * Condition that answers whether the cached dataset's current position has a related position,
 * found by passing the current position and the configured lookup key to a chooser built over the
 * cached position collection. Both setters must be called before check(); lookupBy is read only at
 * check time.
 */
package pl.peltero.business.document.commit.conditions;

import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.tools.Assert;

public final class CheckPointingExists implements ICondition, CachedDatasetAware {

	/**
	 * Key handed to the chooser as given; how it selects a position is decided by
	 * AbstractPositionChooser, not here.
	 */
	private String lookupBy;
	private ICachedDataset cache;
	
	/* (non-Javadoc)
	 * @see pl.peltero.business.document.commit.config.interfaces.ICondition#check()
	 */
	public boolean check() {
		AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		AbstractPosition currentPosition = cache.getCurrentPosition();
		// A missing current position fails through Assert rather than yielding false.
		Assert.assertNotNull(currentPosition, "Aktualna pozycja niedostępna.");
		AbstractPosition targetPosition = abstractPositionChooser.choose(currentPosition, lookupBy);
		
		return targetPosition != null;
	}
	
	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}

	/* (non-Javadoc)
	 * @see pl.peltero.business.document.commit.dataset.CachedDatasetAware#setCachedDataset(pl.peltero.business.document.commit.dataset.ICachedDataset)
	 */
	public void setCachedDataset(ICachedDataset cache) {
		this.cache = cache;
	}
}
