/*
 * Declares reading, inserting and deleting product proposition records, each keyed by a product
 * index string, and is AutoCloseable for use with try-with-resources.
 */
package pl.peltero.common.market.productProposition.dao;

import java.sql.SQLException;

import pl.peltero.common.market.productProposition.entities.ProductProposition;

public interface IProductPropositionStatusDao extends AutoCloseable {

    ProductProposition getProductProposition(String productIndex) throws SQLException;

    void insertProductProposition(ProductProposition productProposition) throws SQLException;
    
    void deleteProductProposition(String productIndex) throws SQLException;
    
}
