/*
 * Product data access contract covering lookups of products, groups, stock, weight channels and
 * index/id pairs, plus updates to products, successor links and modification data. Because it
 * extends ICloseableQuery, holders such as CachedProductDao can release an implementation through
 * ResourceCloser. CachedProductDao builds its implementations reflectively, so they need a public
 * constructor that takes an ISession.
 */
package pl.peltero.transfer.imports.writers.common.Product;

import java.sql.SQLException;
import java.util.Map;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.transfer.imports.entities.Towar;

public interface IProductDao extends ICloseableQuery {

	Double getCurrentStockForRegularProduct(String productIndex) throws SQLException;

	Double getCurrentStockForMultipriceProducts(String productIndex) throws SQLException;

	Integer getlookupWeightChannel(String weightChannel) throws SQLException;

	Integer getAvailableNumberInChannel(Integer weightChannel) throws SQLException;

	Towar getProduct(String pluCode) throws SQLException;

	String getProductIndex(Long productId) throws SQLException;

	/**
	 * Maps product index to product id; CachedProductDao keeps the returned map as its cache and
	 * inverts it to answer id lookups.
	 */
	Map<String, Long> getProductIndexes() throws SQLException;

	Long getProductId(String productIndex) throws SQLException;

	Towar getProductGroup(String groupIndex) throws SQLException;

	void updateWeightData(Towar product) throws SQLException;

	WeightData getWeightData(String scaleDeviceTypeCode) throws SQLException;

	void updateProduct(SimplifiedWebserviceProduct newProduct) throws SQLException;

	void markProductSendToPos(Long productId) throws SQLException;
	
	String getProductName(String productIndex) throws SQLException;

	void activateMultiPriceElement(Long productId) throws SQLException;
	
	void setSuccessorIdForProduct(Long productId, Long suceessorId) throws SQLException;
	
	void clearSuccessor(Long successorIdToBeCleared) throws SQLException;

	/**
	 * In HeadquartersProductDao, returns true when some product other than the one with the
	 * excluded index has the checked product as its successor.
	 */
	boolean hasPredecessorOtherThan(String productIndexToCheck, String predecessorIndexToExclude) throws SQLException;

	void updateLastModification(long productId, long userId) throws SQLException;

	void deleteDisAllowedSpecialPlu() throws SQLException;

}
