/*
 * Sets net and gross purchase prices on outgoing positions (quantity zero or below) that pass the
 * configured condition. A price is either predicted by a PurchasePriceGetter for the commit date
 * with the configured algorithm, or copied from the linked warehouse position. The getter is
 * created in onStart from the commit session and closed in onClose, so onStart must run before any
 * position that needs prediction.
 */
package pl.peltero.business.document.commit.actions.stock;

import java.sql.SQLException;

import pl.peltero.business.document.InventoryCostingMethods;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.towar.VatRates;
import pl.peltero.common.market.purchasepricegetter.PurchasePriceGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

/**
 * Uaktualnia cenę kupna dla pozycji rozchodowych.
 */
public final class UpdatePurchasePrice implements IOnStart, IOnPosition, IOnClose {
	/**
	 * Unless set, the condition stays TRUE_CONDITION and every position is processed.
	 */
	public void setCheckCondition(ICondition checkCondition) {
		this.checkCondition = checkCondition;
	}

	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		purchasePriceGetter = new PurchasePriceGetter(context.getSession());
	}

	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		if (!checkCondition.check())
			return;
		if (position.getIlosc() > 0)
			return; // przychody zostają

		if (shouldPredictPurchasePrice(context, position))
			predictPurchasePrice(context, position);
		else
			useWarehousePositionPurchasePrice(position);
	}

	/**
	 * Weighted-mean costing without a source position always predicts; otherwise prediction
	 * happens only when no warehouse position is linked. For example, weighted mean with a
	 * warehouse position and no source predicts, while the same case with a source position set
	 * copies the price.
	 */
	private boolean shouldPredictPurchasePrice(DocumentCommitContext context, AbstractPosition position) {
		if (hasWeightedMeanCostingMethod(context) && !hasManualDeliveryLinkage(position))
			return true;

		return position.getMagazPosition() == null;
	}

	/**
	 * Czy pozycja ma ręcznie wskazaną pozycję źródłową (dostawę)?
	 */
	private boolean hasManualDeliveryLinkage(AbstractPosition position) {
		return position.getSourcePosition() != null;
	}

	private boolean hasWeightedMeanCostingMethod(DocumentCommitContext context) {
		return context.getConfig().getInventoryCostingMethod() == InventoryCostingMethods.weightedMean;
	}

	private void useWarehousePositionPurchasePrice(AbstractPosition position) {
		AbstractPosition warehousePosition = position.getMagazPosition();
		// The warehouse position is never null here, because a missing one makes
		// shouldPredictPurchasePrice return true. The net price must be set first, since
		// calcCenaZakBrutto reads it back from the position.
		position.setCenaZak(warehousePosition.getFinalPoprCenaZak());
		position.setCenaZakBrutto(getCenaZakBrutto(position, warehousePosition));
	}

	private void predictPurchasePrice(DocumentCommitContext context, AbstractPosition position) {
		String algorithm = context.getConfig().getPurchasePricePredictionAlgorithm();
		try {
			double price = purchasePriceGetter.predictPrice(position.getTowarRef(), context.getCommitDate(), algorithm);
			position.setCenaZak(price);
			position.setCenaZakBrutto(calcCenaZakBrutto(position));
		}
		catch (SQLException e) {
			// An SQL failure aborts the commit as a critical error carrying the stack trace text.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private double calcCenaZakBrutto(AbstractPosition position) {
		double cenaZak = position.getCenaZak();
		double vatRate = VatRates.getInstance().get(position.getVat()).doubleValue();
		// The rate is a fraction: a net price of 10.00 at a rate of 0.23 gives 12.3, rounded to
		// four places.
		return Tools.round(cenaZak * (1 + vatRate), 4);
	}

	private double getCenaZakBrutto(AbstractPosition position, AbstractPosition pointedPosition) {
		// Reuses the pointed gross price only when both VAT codes are equal; otherwise the gross
		// price is recomputed from this position's own net price and VAT.
		if (position.getVat().equals(pointedPosition.getVat()))
			return pointedPosition.getFinalPoprCenaZakBrutto();
		return calcCenaZakBrutto(position);
	}

	@Override
	public void onClose() throws SQLException {
		ResourceCloser.close(purchasePriceGetter);
	}

	private ICondition checkCondition = ICondition.TRUE_CONDITION;
	private PurchasePriceGetter purchasePriceGetter;
}
