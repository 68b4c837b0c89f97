package pl.peltero.transfer.imports.writers.common.ProductClass;

import java.sql.SQLException;
import java.util.HashMap;

import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.KlasaTowaru;

/**
 * Provides caching for {@link ProductClassDao} class.
 */
public class CachedProductClassDao implements IProductClassDao {

	/**
	 * Constructor accepts dao for wrapping with caching.
	 * 
	 * @param productClassDao
	 *            Non-caching implementation of product class dao.
	 */
	public CachedProductClassDao(IProductClassDao productClassDao) {
		this.productClassDao = productClassDao;
	}

	/**
	 * Allows to get product class ID by unique product class name. It uses
	 * cache to get already get product classes.
	 * 
	 * @param productClassName
	 *            Unique product class name.
	 * @return Id of product class with provided name.
	 */
	@Override
	public Long getProductClassId(String productClassName) throws SQLException {

		// First, we search in cache:
		if (productClassNameToProductClassId.containsKey(productClassName)) {
			// Hits never reach the wrapped DAO and entries never expire. A class renamed or added
			// after its first lookup is not seen by this instance.
			return productClassNameToProductClassId.get(productClassName);
		}

		/**
		 * Using data store dao to get product class id, and if return value is
		 * not null, putting it into cache.
		 */
		Long productClassId = productClassDao.getProductClassId(productClassName);
		// Null ids are not cached, so a name with no class is queried again on every call.
		if (productClassId != null) {
			productClassNameToProductClassId.put(productClassName, productClassId);
		}

		return productClassId;
	}

	/**
	 * Not supported.
	 * 
	 * @throws UnsupportedOperationException
	 */
	@Override
	public KlasaTowaru getProductClassByGuid(String productClassGuid) {
		// GUID lookups are neither cached nor forwarded.
		throw new UnsupportedOperationException();
	}

	/**
	 * Forwards the call to the wrapped dao's getProductClassByName(), caching
	 * its result.
	 */
	@Override
	public KlasaTowaru getProductClassByName(String productClassName) throws SQLException {
		if (classNameToProductClass.containsKey(productClassName)) {
			return classNameToProductClass.get(productClassName);
		}

		KlasaTowaru productClass = productClassDao.getProductClassByName(productClassName);
		// Unlike ids, a null class is cached. containsKey then returns that null, so a name
		// missing at first lookup stays missing for this instance.
		classNameToProductClass.put(productClassName, productClass);
		return productClass;
	}

	/**
	 * Cleans up resources used by this class (i.e. the data bank dao).
	 * 
	 * @throws SQLException
	 */
	@Override
	public void close() throws SQLException {
		// Closing this closes the wrapped DAO as well. The caches are left in place.
		ResourceCloser.close(productClassDao);
	}

	private final IProductClassDao productClassDao;
	private final HashMap<String, Long> productClassNameToProductClassId = new HashMap<String, Long>();
	private final HashMap<String, KlasaTowaru> classNameToProductClass = new HashMap<String, KlasaTowaru>();
}
