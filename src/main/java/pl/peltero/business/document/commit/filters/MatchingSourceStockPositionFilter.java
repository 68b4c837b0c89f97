/*
 * Keeps stock-managed positions whose poprIlosc and poprCenaZak match those of their
 * getMagazPosition() source. With no source, only a poprIlosc equal to 0.0 passes.
 */
package pl.peltero.business.document.commit.filters;

import java.util.Objects;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public class MatchingSourceStockPositionFilter extends ValidStockPositionsFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		if (!super.acceptPositionData(positionData)) {
			return false;
		}
		final AbstractPosition sourcePosition = positionData.getMagazPosition();
		if (sourcePosition == null) {
			return Objects.equals(positionData.getPoprIlosc(), 0.0);
		} else {
			// Objects.equals is used, so two null values count as equal here.
			return Objects.equals(positionData.getPoprIlosc(), sourcePosition.getPoprIlosc())
			&& Objects.equals(positionData.getPoprCenaZak(), sourcePosition.getPoprCenaZak());
		}
	}

}
