/*
 * Adds to MatchingSourceStockPositionFilter's checks the rule that ilosc must be above zero, so
 * zero and negative ilosc are rejected.
 */
package pl.peltero.business.document.commit.filters;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public class PositiveQuantityPositionsFilter extends MatchingSourceStockPositionFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		return super.acceptPositionData(positionData) && (positionData.getIlosc() > 0);
	}

}
