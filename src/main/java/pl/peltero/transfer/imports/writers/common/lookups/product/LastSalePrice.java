/*
 * Single-value query that calls the database function lastcenasprz. Bind the product id at
 * parameter 1 and the date at parameter 2 before reading the result through getSalePrice.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;

public class LastSalePrice extends SimpleLookup{
    public LastSalePrice(ISession session) throws SQLException {
        super(session);
    }
    public void setProductId(Long productId) throws SQLException {
        this.query.setLong(1, productId);
    }
    public void setDate(double date) throws SQLException {
        this.query.setDouble(2, date);
    }

    public Double getSalePrice() throws SQLException {
        return getDouble();
    }

    @Override
    protected String getSql() {
        return "select lastcenasprz(?, ?) from dual";
    }
}
