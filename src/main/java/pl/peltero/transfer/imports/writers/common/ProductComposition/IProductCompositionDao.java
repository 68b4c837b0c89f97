/*
 * Declares a closeable data-access contract for storing and deleting a product's XML composition
 * text by product id.
 */
package pl.peltero.transfer.imports.writers.common.ProductComposition;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface IProductCompositionDao extends ICloseableQuery
{

	void saveProductComposition(Long productId, String xmlContent) throws SQLException;
	
	void deleteProductComposition(Long productId) throws SQLException;
	
}
