/*
 * Declares the two logistic-data updates, one for a product group and one for a product, and
 * extends AutoCloseable so callers can close it in try-with-resources.
 */
package pl.peltero.transfer.imports.writers.CNPS.LogisticData.dao;

import java.sql.SQLException;

import pl.peltero.transfer.imports.entities.ProductGroupLogisticData;
import pl.peltero.transfer.imports.entities.ProductLogisticData;

/**
 * Access to product and product group logistic data.
 */
public interface ILogisticDataDao extends AutoCloseable {

	void updateProductGroupLogisticData(ProductGroupLogisticData dto) throws SQLException;

	void updateProductLogisticData(ProductLogisticData dto) throws SQLException;

}
