/*
 * Checks each position's stock-change marker against its product's stock-management flag:
 * stock-managed products need a non-zero marker, and other products need exactly zero. A mismatch
 * fails through Assert.assertTrue with the matching message, and both original and added positions
 * are checked.
 */
package pl.peltero.business.document.commit.actions.stock;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.tools.Assert;

public final class CheckNonStockProducts implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset dataset, AbstractPosition dokPoz, boolean originalAbstractPosition) {
		Product towar = dataset.getProduct(dokPoz.getTowarRef());
		if (towar.getStockManagement())
			Assert.assertTrue(dokPoz.getZmianaStanu() != 0, "Zerowy znacznik zmiany stanu.");
		else
			Assert.assertTrue(dokPoz.getZmianaStanu() == 0, "Niezerowy znacznik zmiany stanu.");
	}
}
