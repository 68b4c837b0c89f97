/*
 * Holds the related positions of one position at a time. get loads them from the DAO for the first
 * position asked and returns the same list on repeated calls for it. release checks that none of
 * them is modified or new, empties the list and frees the slot for another position.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.commit.dao.IRelatedPositionsDao;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Assert;

public final class CachedRelatedPositions {
	private final IRelatedPositionsDao relatedPositionsDao;
	private AbstractPosition currentPosition = null;
	private List<AbstractPosition> relatedPositions = null;
	
	public CachedRelatedPositions(IRelatedPositionsDao relatedPositionsDao) {
		this.relatedPositionsDao = relatedPositionsDao;
	}

	public List<AbstractPosition> get(AbstractPosition position) {
		// Identity comparison, so an equal but distinct object counts as another position and
		// fails until release is called.
		Assert.assertTrue(currentPosition == null || position == currentPosition, "Nie wykonano zwolnienia relatedPositions.");
		if (currentPosition == null) {
			currentPosition = position;
			relatedPositions = relatedPositionsDao.getPositions(currentPosition);
			assertNoDuplicates(relatedPositions);
		}
		return relatedPositions;
	}
	
	/**
	 * Two positions count as duplicates when both type and ref match through AbstractPosition.Key.
	 * Set.add returns false on the second one, failing the assertion.
	 */
	private void assertNoDuplicates(List<AbstractPosition> positions) {
		Set<AbstractPosition.Key> keys = new HashSet<AbstractPosition.Key>();
		for (AbstractPosition p : positions) {
			AbstractPosition.Key key = new AbstractPosition.Key(p.getPositionType(), p.getRef());
			Assert.assertTrue(keys.add(key), "Duplikat w zbiorze related positions.");
		}
	}

	public void release() {
		checkUpdated(relatedPositions);
		// This empties the very list get returned, so a caller still holding it sees it empty.
		relatedPositions.clear();
		currentPosition = null;
	}

	/**
	 * Runs before clearing, so unsaved modified or new positions are caught rather than silently
	 * dropped.
	 */
	private void checkUpdated(List<AbstractPosition> relatedPositions) {
		for (AbstractPosition p : relatedPositions) {
			Assert.assertFalse(p.isModified());
			Assert.assertFalse(p.isNew());
		}
	}
}
