/*
 * Maps each original position to the list of positions added to it, giving back the same list on
 * every request.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.commit.entities.AbstractPosition;

/**
 * Cache pozycji dodanych do dokumentu przez obs³ugê.
 */
final class CachedAddedPositions {
	private Map<AbstractPosition, List<AbstractPosition>> addedPositionsMap = new HashMap<AbstractPosition, List<AbstractPosition>>();
	
	public CachedAddedPositions() {
	}

	/**
	 * Zwraca listê pozycji dodanych przez obs³ugê do pozycji oryginalnej.
	 */
	public List<AbstractPosition> get(AbstractPosition position) {
		List<AbstractPosition> addedPositions = addedPositionsMap.get(position);
		if (addedPositions == null) {
			// An empty list is stored before it is returned, so callers can append to it and later
			// calls see those entries.
			addedPositions = new LinkedList<AbstractPosition>();
			addedPositionsMap.put(position, addedPositions);
		}
		return addedPositions;
	}
}
