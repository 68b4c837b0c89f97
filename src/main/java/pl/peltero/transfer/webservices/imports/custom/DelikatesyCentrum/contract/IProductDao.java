/*
 * Looks up one product by index, lists the products matching a ProductDaoFilter, and counts how
 * many products meet that filter's criteria, each call possibly throwing SQLException.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.sql.SQLException;
import java.util.ArrayList;

public interface IProductDao {

    Product getProduct(String productIndex) throws SQLException;

    ArrayList<Product> getProducts(ProductDaoFilter filter) throws SQLException;

    int getNumberOfProductsWhichMeetCriteria(ProductDaoFilter filters) throws SQLException;
}
