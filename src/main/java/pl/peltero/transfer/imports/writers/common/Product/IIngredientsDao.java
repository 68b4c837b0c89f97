/*
 * Contract for checking, inserting and updating the ingredient text stored per product id, and for
 * closing it as an AutoCloseable.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;

public interface IIngredientsDao extends AutoCloseable {

	boolean ingredientsExistForProduct(Long productId) throws SQLException;

	void addIngredients(Long productId, String ingredients) throws SQLException;

	void updateIngredients(Long productId, String ingredients) throws SQLException;

}
