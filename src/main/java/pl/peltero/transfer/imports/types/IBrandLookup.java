/*
 * Finds a brand id by brand name; the lookup can be closed once used.
 */
package pl.peltero.transfer.imports.types;

import java.sql.SQLException;

public interface IBrandLookup extends AutoCloseable {

    Long getBrandId(String brandName) throws SQLException;
}
