/*
 * Disposable DAO contract for products: single lookup by primitive id, batch lookup returned as a
 * Long-keyed map, group id by symbol, and update.
 */
package pl.peltero.business.document.commit.dao;

import java.util.Collection;
import java.util.Map;

import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.common.IDisposable;

public interface IProductDao extends IDisposable {

    Product getProduct(long productId);

    Map<Long, Product> getProducts(Collection<Long> productLongs);

    Long getProductGroupId(String strSymbol);

    void updateProduct(Product product);

}
