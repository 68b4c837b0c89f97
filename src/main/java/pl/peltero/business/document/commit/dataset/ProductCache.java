/*
 * Caches products by ref and product group ids by group index, loading misses from the product
 * DAO. Single and batch lookups share one products map, so a product is read once. updateProduct
 * accepts only the cached instance.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import pl.peltero.business.document.commit.dao.IProductDao;
import pl.peltero.business.document.commit.dao.IProductProvider;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.tools.Assert;

public final class ProductCache implements IProductProvider {
	private final IProductDao productDao;
	private final Map<Long, Product> products;
	private final Map<String, Long> productGroupIds;
	
	public ProductCache(IProductDao productDao) {
		this.productDao = productDao;
		products = new HashMap<Long, Product>();
		productGroupIds = new HashMap<String, Long>();
	}
	
	@Override
	public Product getFilledProduct(Long towarRef) {
		Product product = products.get(towarRef);
		if (product == null) {
			product = productDao.getProduct(towarRef);
			// Stored under the ref the loaded product reports, not under the requested one.
			products.put(product.getTowarRef(), product);
		}
		return product;
	}
	
	@Override
	public Collection<Product> getFilledProducts(Collection<Long> refs) {
		// Copying into a set drops duplicate refs and leaves the caller's collection untouched;
		// cached refs are then removed. Example: refs [1, 2, 2, 3] with 2 cached ask the DAO for
		// {1, 3}.
		Collection<Long> productRefs = new HashSet<Long>(refs);
		for (Iterator<Long> i = productRefs.iterator(); i.hasNext(); ) {
			Long towarRef = i.next();
			if (products.get(towarRef) != null) {
				i.remove();
			}
		}
		Map<Long, Product> map = productDao.getProducts(productRefs);
		for (Map.Entry<Long, Product> entry : map.entrySet()) {
			Assert.assertFalse(products.containsKey(entry.getKey()));
			products.put(entry.getKey(), entry.getValue());
		}
		// Returns only the products loaded by this call; in the example above, product 2 is not in
		// the result.
		return map.values();
	}

	@Override
	public Long getProductGroupId(String groupIndex) {
		// containsKey lets a null group id from the DAO be cached too, so a missing group is
		// looked up only once.
		if (!productGroupIds.containsKey(groupIndex)) {
			Long productGroupId = productDao.getProductGroupId(groupIndex);
			productGroupIds.put(groupIndex, productGroupId);
		}
		return productGroupIds.get(groupIndex);
	}
	
	public void updateProduct(Product product) {
		// The assertion demands the exact cached object, so a product not obtained from this cache
		// is refused.
		Assert.assertTrue(product == products.get(product.getTowarRef()));
		productDao.updateProduct(product);
	}

}
