package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.i18n.Messages;

public class ProductLocker {

	/**
	 * Locks a product based on its index, ignoring warnings
	 * 
	 * @param productIndex
	 *            The product index of the product to lock.
	 * @return true if the lock was successful, false otherwise
	 * @throws SQLException
	 *             If there is a SQL exception that is not related to locking,
	 *             rethrow
	 */
	public static boolean lockProduct(String productIndex) throws SQLException {
		// Passes a no-op logger, so a lock conflict only shows up as the false return value.
		return lockProduct(productIndex, (String message) -> {
		});
	}

	/**
	 * Locks a product based on its index and logs warnings
	 * 
	 * @param productIndex
	 *            The product index of the product to lock.
	 * @param warningLogger
	 *            An instance to log warnings.
	 * @return true if the lock was successful, false otherwise
	 * @throws SQLException
	 *             If there is a SQL exception that is not related to locking,
	 *             rethrow
	 */
	public static boolean lockProduct(String productIndex, IWarningLogger warningLogger) throws SQLException {

		// NOWAIT makes a row already locked by another transaction fail at once instead of
		// blocking. An index that matches no row still executes cleanly and returns true.
		try (Session session = new Session();
				NamedFieldQuery queryLockProduct = session
						.createNamedFieldQuery("select * from Towar where sArtIndex = :product_index for update nowait");) {
			queryLockProduct.setString("product_index", productIndex);
			queryLockProduct.executeObsolete();
			return true;
		} catch (SQLException ex) {
			// Only lock conflicts become false. Any other SQL error reaches the caller unchanged.
			if (SQLTools.testIfLockException(ex)) {
				// A null logger is allowed and just skips the warning.
				if (warningLogger != null) {
					warningLogger.logWarning(
							Messages.tr("Trwa edycja towaru {0}, aktualizacja nie została wykonana", productIndex));
				}
				return false;
			}

			throw ex;
		}
	}
}
