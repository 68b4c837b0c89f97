/*
 * For each stock-changing position whose quantity after correction is nonzero, hands the product,
 * that quantity, and the popr and current retail prices to a SalePriceHandler, along with the
 * repricing record config. The handler is created lazily from the commit session on first use and
 * is reused for every later position. onClose releases it.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.SalePriceHandler;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;

/**
 * Handle the difference between the previous and the corrected sell price of positions that change stock
 */
public final class HandleSellPriceDifferenceForCorrection implements IOnPosition, IOnClose {
	private SalePriceHandler salePriceHandler;
	
	@Override
	public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
		// ignore positions that don't change stock
		if (position.getZmianaStanu().intValue() == 0)
			return;
		
		// Rounding to three decimals absorbs floating error. For example, 2.0 + (-1.9999999)
		// rounds to 0.0, and the position is skipped.
		final double newQuantity = Tools.round(position.getIlosc() + position.getPoprIlosc(), 3);
		if (newQuantity == 0.0)
			return;
		
		getSalePriceHandler(context.getSession()).handleDifference(context.getConfig().getRepricingRecordConfig(), cache, position.getTowarRef(), newQuantity, position.getPoprCenaDet(), position.getCenaDet());
	}

	/**
	 * The handler is built with the session of the first call; later calls reuse it whatever
	 * session they pass.
	 */
	private SalePriceHandler getSalePriceHandler(final ISession session) {
		if (salePriceHandler == null)
			salePriceHandler = new SalePriceHandler(session);
		return salePriceHandler;
	}
	
	@Override
	public void onClose() throws SQLException {
		// salePriceHandler is still null here if no position ever reached the handler.
		ResourceCloser.close(salePriceHandler);
	}
}
