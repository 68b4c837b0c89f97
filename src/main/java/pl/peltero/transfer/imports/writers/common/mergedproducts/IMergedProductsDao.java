/*
 * Declares a closeable data-access contract that records one invalid product id as merged into a
 * proper one, together with a reason.
 */
package pl.peltero.transfer.imports.writers.common.mergedproducts;

import java.sql.SQLException;

public interface IMergedProductsDao extends AutoCloseable {

    public abstract void insertMergedProduct(long invalidProductId,
            long properProductId, MergedProductReasonType reasonType) throws SQLException;

}
