/*
 * When the configuration says the entered quantity is a counted store stock, turns each original
 * position's quantity into the difference between the count and the stock recorded for the product
 * on its last stock date. Positions that are not original, and all positions when the setting is
 * off, keep their quantity.
 */
package pl.peltero.business.document.commit.actions.main;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public final class SetQuantityAsStockDifference implements IOnPosition {
	
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position,
			boolean originalPosition) {
		if (!context.getConfig().inputQuantityEqualsCountedStoreStock())
			return;

		if (!originalPosition)
			return;
		
		double currentStock = getCurrentStock(position.getProduct(), context.getSession());
		// For example, counted 12.5 with stock 10.0 gives 2.5, and counted 8 gives -2.0. The
		// result is rounded to 3 decimals, and poprIlosc and the remaining quantity receive the
		// same value.
		position.setIlosc(Tools.round(position.getIlosc() - currentStock, 3));
		// These are set after the subtraction, so both fields take the rounded difference, not the
		// counted figure.
		position.setPoprIlosc(position.getIlosc());
		position.setIloscPozostala(position.getIlosc());
	}

	private double getCurrentStock(Product product, ISession session) {
		// A product with no stock date is treated as having zero stock, so its whole counted
		// quantity becomes the difference.
		if (product.getLastStockDate() == null)
			return 0.0;

		try (NamedFieldQuery query =
				session.createNamedFieldQuery("\n" +
						" select dstan\n" +
						" from\n" +
						" stn\n" +
						" where ltowarref = :productid\n" +
						" and data = :stockdate")) {

			query.setLong("productid", product.getTowarRef());
			query.setInt("stockdate", product.getLastStockDate());
			final ResultSet resultSet = query.executeQuery();
			// No stn row for that product and date also counts as zero stock.
			if (!resultSet.next()) return 0.0;
			return resultSet.getDouble("dstan");
			
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
