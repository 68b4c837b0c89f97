/*
 * Accepts every position after asserting that it is not writable, so filter() returns clones of
 * all inputs.
 */
package pl.peltero.business.document.commit.filters;

import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.tools.Assert;

public class DummyPositionsFilter extends AbstractPositionsFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		Assert.assertFalse(positionData.isWritable());
		return true;
	}

}
