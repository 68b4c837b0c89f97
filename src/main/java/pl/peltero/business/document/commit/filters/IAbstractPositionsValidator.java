/*
 * Checks a list of positions; since the result is void, the implementation here rejects by
 * throwing.
 */
package pl.peltero.business.document.commit.filters;

import java.util.List;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public interface IAbstractPositionsValidator {

	public void validate(final List<AbstractPosition> abstractPositions);

}
