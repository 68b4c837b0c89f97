/*
 * Wraps another IProductDao implementation, built reflectively from a class and a session, and
 * forwards each call to it while caching product index/id lookups and product groups in HashMaps.
 * getProductIndex, getProductId and getProductGroup answer from the cache first and fill it on a
 * miss; the other methods delegate unchanged. The fetch mode decides how a miss is filled.
 * ByOneProduct asks the delegate for that single key. AllProducts loads the whole index-to-id map
 * at construction, and on any miss it reloads that map through a fresh Session and a fresh
 * delegate.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Towar;

/**
 * Klasa opakowująca implementacje interfejsu IProductDao implementująca cachowanie
 */
public class CachedProductDao implements IProductDao
{
	// ====================================================================================
	// Private fields
	// ====================================================================================
	
	/**
	 * Implementacja, do której delegowane są wywołania
	 */
	private IProductDao impl;
	
	/**
	 * Set once at construction; decides whether a cache miss loads one key or reloads the full
	 * product map.
	 */
	private final ProductCacheFetchMode fetchingMode;
	
	/**
	 * Type of the delegate. It needs a public constructor taking an ISession, because
	 * instantiateDao looks up exactly that constructor, and it is used again each time the
	 * delegate is rebuilt.
	 */
	private final Class<? extends IProductDao> productDaoClass;
	
	// ====================================================================================
	// Constructor
	// ====================================================================================
	
	public <T extends IProductDao> CachedProductDao(Class<T> productDaoClass, ISession session) throws SQLException
	{
		// Defaults to ByOneProduct, so nothing is fetched until the first lookup.
		this(productDaoClass, ProductCacheFetchMode.ByOneProduct, session);
	}
	
	public <T extends IProductDao> CachedProductDao(Class<T> productDaoClass, ProductCacheFetchMode fetchingMode, ISession session) throws SQLException
	{
		this.productDaoClass = productDaoClass;
		this.fetchingMode = fetchingMode;
		
		// The cache maps are field initializers, so they already exist here even though they are
		// declared at the end of the class; filling them below depends on that.
		instantiateDao(session);
		
		// In this mode the constructor queries every product, so construction fails with
		// SQLException if that query fails.
		if(fetchingMode == ProductCacheFetchMode.AllProducts)
		{
			// Fetch all products at the beginning and cache them
			fillProductIdsToIndexes(getProductIndexes());
		}
	}
	
	// ====================================================================================
	// Public methods
	// ====================================================================================
	
	@Override
	public void close() throws SQLException
	{
		// Closes only the current delegate; delegates replaced during reloads were already closed
		// in initCacheAllProductsFetchMode.
		ResourceCloser.close(impl);
	}
	
	@Override
	public Double getCurrentStockForRegularProduct(String productIndex) throws SQLException
	{
		return impl.getCurrentStockForRegularProduct(productIndex);
	}
	
	@Override
	public Double getCurrentStockForMultipriceProducts(String productIndex) throws SQLException
	{
		return impl.getCurrentStockForMultipriceProducts(productIndex);
	}

	@Override
	public Integer getlookupWeightChannel(String group) throws SQLException
	{
		return impl.getlookupWeightChannel(group);
	}
	
	@Override
	public Integer getAvailableNumberInChannel(Integer channel) throws SQLException
	{
		return impl.getAvailableNumberInChannel(channel);
	}
	
	@Override
	public Towar getProduct(String productIndex) throws SQLException
	{
		return impl.getProduct(productIndex);
	}
	
	@Override
	public String getProductIndex(Long productId) throws SQLException
	{
		// Tests with containsKey rather than for null because ByOneProduct also caches a null
		// answer. For example, an unknown id 42 is queried once and is then answered as null from
		// the cache.
		if(!productIdsToIndexesCache.containsKey(productId))
		{
			if(fetchingMode == ProductCacheFetchMode.AllProducts)
			{
				// Each miss triggers a full reload, so repeatedly asking for an id that does not
				// exist reloads the whole map every time and still returns null.
				initCacheAllProductsFetchMode();
			}
			else if(fetchingMode == ProductCacheFetchMode.ByOneProduct)
			{
				String productIndex = impl.getProductIndex(productId);
				productIdsToIndexesCache.put(productId, productIndex);
			}
		}
		return productIdsToIndexesCache.get(productId);
	}
	
	@Override
	public Long getProductId(String productIndex) throws SQLException
	{
		// Same scheme as getProductIndex, but against the index-to-id map, which a reload replaces
		// with the map the delegate returns.
		if(!productIndexesToIdsCache.containsKey(productIndex))
		{
			if(fetchingMode == ProductCacheFetchMode.AllProducts)
			{				
				initCacheAllProductsFetchMode();
			}
			else if(fetchingMode == ProductCacheFetchMode.ByOneProduct)
			{
				Long productId = impl.getProductId(productIndex);
				productIndexesToIdsCache.put(productIndex, productId);
			}
		}
		return productIndexesToIdsCache.get(productIndex);
	}

	/**
	 * Creates the new Session and delegate before closing the old one, so an IllegalStateException
	 * from instantiation leaves the previous delegate in place. The session given to the
	 * constructor is not reused here.
	 */
	public void initCacheAllProductsFetchMode() throws SQLException
	{
		IProductDao previous = impl;
		instantiateDao(new Session());
		ResourceCloser.close(previous);
		fillProductIdsToIndexes(getProductIndexes());
	}
	
	@Override
	public Map<String, Long> getProductIndexes() throws SQLException
	{
		// The returned map itself becomes the index-to-id cache. The id-to-index cache is not
		// rebuilt here, so an outside call refreshes only one direction.
		productIndexesToIdsCache = impl.getProductIndexes();
		return productIndexesToIdsCache;
	}
	
	@Override
	public Towar getProductGroup(String productGroupIndex) throws SQLException
	{
		// Groups stay cached for the object's lifetime, including a null answer for an unknown
		// group index; updateProduct and reloads do not evict them.
		if(groupCache.containsKey(productGroupIndex)){
			return groupCache.get(productGroupIndex);
		}
		
		Towar group = impl.getProductGroup(productGroupIndex);
		groupCache.put(productGroupIndex, group);
		return group;
	}
	
	@Override
	public void updateWeightData(Towar towar) throws SQLException
	{
		impl.updateWeightData(towar);
	}

	@Override
	public WeightData getWeightData(String productIndex) throws SQLException
	{
		return impl.getWeightData(productIndex);
	}

	@Override
	public void updateProduct(SimplifiedWebserviceProduct simplifiedWebserviceProduct) throws SQLException
	{
		// This method cannot be cached since it updates the products
		impl.updateProduct(simplifiedWebserviceProduct);
	}
	
	@Override
	public void markProductSendToPos(Long productId) throws SQLException
	{
		impl.markProductSendToPos(productId);
	}
	
	@Override
	public String getProductName(String productIndex) throws SQLException
	{
		return impl.getProductName(productIndex);
	}
	
	@Override
	public void activateMultiPriceElement(Long productId) throws SQLException
	{
		impl.activateMultiPriceElement(productId);
	}
	
	@Override
	public void setSuccessorIdForProduct(Long productId, Long suceessorId) throws SQLException
	{
		impl.setSuccessorIdForProduct(productId, suceessorId);
	}
	
	@Override
	public void clearSuccessor(Long successorIdToBeCleared) throws SQLException
	{
		impl.clearSuccessor(successorIdToBeCleared);
	}
	
	@Override
	public boolean hasPredecessorOtherThan(String productIndexToCheck, String predecessorIndexToExclude)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void updateLastModification(long productId, long userId) throws SQLException
	{
		impl.updateLastModification(productId, userId);
	}
	
	// ====================================================================================
	// Private methods
	// ====================================================================================
	
	private void fillProductIdsToIndexes(Map<String, Long> indexesToIdsMap)
	{
		// Cleared first so that ids from the previous load do not linger. If two indexes share one
		// id, whichever entry the HashMap iterates last wins.
		productIdsToIndexesCache.clear();
		
		for(Map.Entry<String, Long> entry : indexesToIdsMap.entrySet())
		{
			productIdsToIndexesCache.put(entry.getValue(), entry.getKey());
		}
	}
	
	private void instantiateDao(ISession session)
	{
		try
		{
			Constructor<?> ctor = productDaoClass.getConstructor(ISession.class);
			// Any failure surfaces as an unchecked IllegalStateException, including an
			// SQLException thrown inside the constructor and wrapped by reflection. impl is
			// replaced only once the new instance exists.
			impl = IProductDao.class.cast(ctor.newInstance(new Object[] {session}));
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Cannot instantiate " + productDaoClass.getName(), e);
		}
	}

	@Override
	public void deleteDisAllowedSpecialPlu() throws SQLException {
		impl.deleteDisAllowedSpecialPlu();
	}

	// ====================================================================================
	// Instance members
	// ====================================================================================
	
	private final Map<String, Towar> groupCache = new HashMap<>();
	
	/**
	 * Map<String:productIndex, Long:productId> 
	 */
	private Map<String, Long> productIndexesToIdsCache = new HashMap<>();
	
	/**
	 * Map<Long:productId, String:productIndex> 
	 */
	private final Map<Long, String> productIdsToIndexesCache = new HashMap<>();

}
