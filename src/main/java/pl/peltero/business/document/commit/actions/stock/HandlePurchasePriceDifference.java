/*
 * For positions that change stock, have a non-zero quantity and are linked to a stock position,
 * compares purchase prices and, when they differ at four decimals, appends a Kwzm correction to
 * the dataset's Kwzm list.
 */
package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.Kwzm;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

@SuppressWarnings("deprecation")
public final class HandlePurchasePriceDifference implements IOnPosition {

	@Override
	public void onPosition(DocumentCommitContext c, ICachedDataset datasets, AbstractPosition dokPoz, boolean originalPosition) {

		if (dokPoz.getZmianaStanu() == 0)
			return;
		if (Tools.round(dokPoz.getIlosc(), 3) == 0.0)
			return;

		if (dokPoz.getMagazPosition() == null)
			return;

		// With a positive quantity, the correction goes from the linked position's final corrected
		// price to this position's price and refers to the linked position. With a negative
		// quantity, the quantity is negated and the prices swap, and the correction refers to this
		// position. For example, quantity -4, own price 10 and a linked final price of 12 give
		// quantity 4, price 10, corrected price 12.
		if (dokPoz.getIlosc() > 0)
			handleDifference(datasets, dokPoz.getTowarRef(), dokPoz.getIlosc(), dokPoz.getMagazPosition().getFinalPoprCenaZak(), dokPoz.getCenaZak(), dokPoz.getMagazPosition());
		else
			handleDifference(datasets, dokPoz.getTowarRef(), -dokPoz.getIlosc(), dokPoz.getCenaZak(), dokPoz.getMagazPosition().getFinalPoprCenaZak(), dokPoz);
	}

	private void handleDifference(ICachedDataset datasets, Long towarRef, Double ilosc, Double cenaZak1, Double cenaZak2, AbstractPosition relatedPosition) {
		// Prices that are equal at four decimals need no correction, so nothing is added.
		if (Tools.round(cenaZak1, 4) == Tools.round(cenaZak2, 4))
			return;

		Kwzm korekta = new Kwzm();
		korekta.setTowarRef(towarRef);
		korekta.setIlosc(ilosc);
		korekta.setCenaZak(cenaZak1);
		korekta.setPoprCenaZak(cenaZak2);
		korekta.setRelatedPosition(relatedPosition);

		// The Kwzm type follows the related position's type: Obr gives the sale correction and
		// DokPoz gives the document correction. Any other type stops at Assert.fail before the
		// correction is added.
		if (relatedPosition.getPositionType() == AbstractPositionType.Obr)
			korekta.setKwzmType(DocumentTypes.StockValueCorrection_Sale);
		else if (relatedPosition.getPositionType() == AbstractPositionType.DokPoz)
			korekta.setKwzmType(DocumentTypes.StockValueCorrection_Document);
		else
			Assert.fail();

		datasets.getKwzmPositions().add(korekta);
	}
}
