/*
 * Returns filled products, singly or as a collection for the given ids, and a product group id by
 * symbol.
 */
package pl.peltero.business.document.commit.dao;

import java.util.Collection;

import pl.peltero.business.document.commit.entities.Product;

public interface IProductProvider {

    Product getFilledProduct(Long pId);

    Collection<Product> getFilledProducts(Collection<Long> pIds);

    Long getProductGroupId(String strSymbol);

}
