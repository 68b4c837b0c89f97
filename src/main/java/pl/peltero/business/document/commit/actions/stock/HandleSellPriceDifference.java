/*
 * Passes sale-price differences for stock-changing positions to a SalePriceHandler. Each position
 * that changes stock and whose quantity is nonzero at three decimals has its product looked up in
 * the cache. The product's sale price, the position's retail price and its quantity then go to
 * handleDifference together with the repricing-record config. The handler is built lazily from the
 * commit session on first use, reused for every later position, and closed in onClose.
 */
package pl.peltero.business.document.commit.actions.stock;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.SalePriceHandler;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;

/**
 * Obsługuje różnicę między ceną sprzedaży towaru a ceną detaliczną pozycji
 * zmieniających stan.
 */
public final class HandleSellPriceDifference implements IOnPosition, IOnClose {
	private SalePriceHandler salePriceHandler;

	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
			boolean originalPosition) {
		if (position.getZmianaStanu() == 0)
			return; // tylko pozycje wpływające na stan

		// A quantity such as 0.0001 rounds to 0.000, so the position is skipped.
		if (Tools.round(position.getIlosc(), 3) == 0)
			return; // pomijamy zerowe ilości

		Product product = cache.getProduct(position.getTowarRef());

		// Cena detaliczna poprawiona, jeśli jest niezerowa; w przeciwnym razie
		// pierwotna cena detaliczna pozycji.
		Double cenaDet = position.getPoprCenaDet() != null && position.getPoprCenaDet() != 0 ? position.getPoprCenaDet()
				: position.getCenaDet();
		getSalePriceHandler(context.getSession()).handleDifference(context.getConfig().getRepricingRecordConfig(),
				cache, position.getTowarRef(), position.getIlosc(), product.getCenaSprzed(), cenaDet);
	}

	/**
	 * Binds the handler to the session of the first qualifying call; sessions passed on later
	 * calls are ignored.
	 */
	private SalePriceHandler getSalePriceHandler(ISession session) {
		if (salePriceHandler == null)
			salePriceHandler = new SalePriceHandler(session);
		return salePriceHandler;
	}

	@Override
	public void onClose() throws SQLException {
		ResourceCloser.close(salePriceHandler);
	}
}
