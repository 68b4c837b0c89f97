/*
 * Contract for position filters: acceptPositionData judges one position, and filter returns the
 * kept positions of a list.
 */
package pl.peltero.business.document.commit.filters;

import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public interface IAbstractPositionsFilter {

	public boolean acceptPositionData(final AbstractPosition position);

	public List<AbstractPosition> filter(final List<AbstractPosition> abstractPositions);

}
