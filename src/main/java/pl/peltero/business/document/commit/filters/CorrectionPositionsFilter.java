/*
 * Keeps stock-managed positions whose ilosc is non-zero or whose cenaZak differs from poprCenaZak.
 * For example, a position with ilosc 0, cenaZak 5.0 and poprCenaZak 4.5 is kept.
 */
package pl.peltero.business.document.commit.filters;

import java.util.Objects;

import pl.peltero.business.document.commit.entities.AbstractPosition;

public class CorrectionPositionsFilter extends ValidStockPositionsFilter {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		return super.acceptPositionData(positionData) && ((positionData.getIlosc().doubleValue() != 0.0) || !Objects.equals(positionData.getCenaZak(), positionData.getPoprCenaZak()));
	}

}
