/*
 * Reads and writes a product's ingredient text in the SkladSurowcowyTowaru table, keyed by
 * ltowarref. The constructor prepares three named statements on the session; each call rebinds and
 * reuses one of them, and close closes all three. A caller chooses between addIngredients and
 * updateIngredients by first calling ingredientsExistForProduct. Both write paths keep only the
 * first 2048 characters, through substr in the SQL.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public final class IngredientsDao implements IIngredientsDao {

	private NamedFieldQuery selectIngredients;
	private NamedFieldQuery insertIngredients;
	private NamedFieldQuery updateIngredients;

	public IngredientsDao(ISession session) throws SQLException {
		selectIngredients = session.createNamedFieldQuery(getSelectIngredientsSql());
		insertIngredients = session.createNamedFieldQuery(getInsertIngredientsSql());
		updateIngredients = session.createNamedFieldQuery(getUpdateIngredientsSql());
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(selectIngredients);
		ResourceCloser.close(insertIngredients);
		ResourceCloser.close(updateIngredients);
	}

	public boolean ingredientsExistForProduct(Long productId) throws SQLException {
		selectIngredients.setLong("product_id", productId);
		ResultSet rs = selectIngredients.executeQuery();
		// True when at least one row exists for the id.
		return rs.next();
	}

	public void addIngredients(Long productId, String ingredients) throws SQLException {
		insertIngredients.setLong("product_id", productId);
		insertIngredients.setString("ingredients", ingredients);
		insertIngredients.executeUpdate();
	}

	public void updateIngredients(Long productId, String ingredients) throws SQLException {
		updateIngredients.setLong("product_id", productId);
		updateIngredients.setString("ingredients", ingredients);
		updateIngredients.executeUpdate();
	}

	private String getSelectIngredientsSql() {
		return "select * from SkladSurowcowyTowaru where ltowarref = :product_id";
	}

	private String getInsertIngredientsSql() {
		// Values are given by position without a column list, so the table's columns must be the
		// product id followed by the text.
		return "insert into SkladSurowcowyTowaru values(:product_id, substr(:ingredients, 1, 2048))";
	}

	private String getUpdateIngredientsSql() {
		return "update SkladSurowcowyTowaru set ssklad = substr(:ingredients, 1, 2048) where ltowarref = :product_id";
	}

}
