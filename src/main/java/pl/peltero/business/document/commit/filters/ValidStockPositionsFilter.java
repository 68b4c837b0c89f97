/*
 * Keeps only positions whose product has stock management switched on; a null flag throws
 * NullPointerException on unboxing.
 */
package pl.peltero.business.document.commit.filters;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public class ValidStockPositionsFilter extends AbstractPositionsFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		return positionData.getProduct().getStockManagement();
	}

}
