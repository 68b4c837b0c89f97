package pl.peltero.business.document.commit.filters;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public class CorrectionPositionsFilter extends AbstractPositionsFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		// An unset quantity throws here, as it is unboxed before comparing with zero.
		return (positionData.getIlosc().doubleValue() != 0.0) || (positionData.getCenaZak() != positionData.getPoprCenaZak());
	}

}
