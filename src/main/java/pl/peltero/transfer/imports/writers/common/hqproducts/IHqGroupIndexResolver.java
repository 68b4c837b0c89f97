/*
 * Gives the group index text for a central product; implementations are AutoCloseable and are
 * closed after use.
 */
package pl.peltero.transfer.imports.writers.common.hqproducts;

import java.sql.SQLException;

import pl.peltero.transfer.imports.entities.hqproducts.HqProduct;

public interface IHqGroupIndexResolver extends AutoCloseable {
    String getGroupIndex(HqProduct product) throws SQLException;
}
