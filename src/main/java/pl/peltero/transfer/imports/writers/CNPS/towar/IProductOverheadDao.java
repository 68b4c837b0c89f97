/*
 * Looks up a product's percentage overhead by product reference and can be closed.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.SQLException;

public interface IProductOverheadDao extends AutoCloseable {
	Double getProductPercentageOverhead(Long productRef) throws SQLException;
}
