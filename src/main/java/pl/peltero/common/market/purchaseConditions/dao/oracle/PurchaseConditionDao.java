/*
 * Reads purchase conditions from the warzak table through two named-parameter queries built once
 * in the constructor and released by close. Both price lookups share one query and one private
 * method, differing only in the flag that keeps rows with an HQ condition reference. The supplier
 * index lookup uses the second query.
 */
package pl.peltero.common.market.purchaseConditions.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import pl.peltero.common.market.purchaseConditions.dao.IPurchaseConditionDao;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;

public class PurchaseConditionDao implements IPurchaseConditionDao {
	
	/**
	 * Takes the highest price among conditions for the pair that are not deleted or blocked. A
	 * null date skips the validity-range test, and when nothing matches max still returns one row
	 * holding NULL.
	 */
	private final String SELECT_PURCHASE_PRICE_FOR_DATE_SQL = 
			"\n select max(dcenazak) purchaseprice"
			+ "\n from warzak"
			+ "\n where ltowarref = :productid"
			+ "\n and lodfirmaref = :supplierid"
			+ "\n and (:date is null or :date between dataod and datado)"
			+ "\n and (:hq_condition_only = 0 or lWarZakCentrRef is not null)"
			+ "\n and nvl(byDeleted, 0) = 0"
			+ "\n and nvl(byBlokada, 0) = 0";
	
	/**
	 * Ordering by end date descending makes the first row the most recently ending condition that
	 * has a supplier index.
	 */
	private final String SELECT_SUPPLIER_PRODUCT_INDEX_SQL = 
			"\n select sindextowardost supplierproductindex"
			+ "\n from warzak"
			+ "\n where ltowarref = :productid"
			+ "\n and lodfirmaref = :supplierid"
			+ "\n and sindextowardost is not null"
			+ "\n order by datado desc";	

	private NamedFieldQuery getPurchasePriceForDateQuery;
	private NamedFieldQuery getSupplierProductIndexQuery;

	public PurchaseConditionDao(ISession session) throws SQLException {
		getPurchasePriceForDateQuery = session.createNamedFieldQuery(SELECT_PURCHASE_PRICE_FOR_DATE_SQL);
		getSupplierProductIndexQuery = session.createNamedFieldQuery(SELECT_SUPPLIER_PRODUCT_INDEX_SQL);
	}
	
	private Double getPurchasePriceForDateImpl(Long productId, Long supplierId, Date date, boolean hqConditionOnly) throws SQLException {
		getPurchasePriceForDateQuery.setLong("productid", productId);
		getPurchasePriceForDateQuery.setLong("supplierid", supplierId);
		getPurchasePriceForDateQuery.setBorlandDate("date", date);
		// The SQL compares this flag with 0, so false turns the HQ filter off and true keeps only
		// rows with lWarZakCentrRef set.
		getPurchasePriceForDateQuery.setBoolean("hq_condition_only", hqConditionOnly);
		BoxingResultSet brs = new BoxingResultSet(getPurchasePriceForDateQuery.executeQuery());
		// An aggregate without group by always returns exactly one row, so the result of next is
		// not checked.
		brs.next();
		return brs.getDoubleObject("purchaseprice");
	}

	@Override
	public Double getPurchasePriceForDate(Long productId, Long supplierId, Date date) throws SQLException {
		return getPurchasePriceForDateImpl(productId, supplierId, date, false);
	}
	@Override
	public Double getHqPurchasePriceForDate(Long productId, Long supplierId, Date date) throws SQLException {
		return getPurchasePriceForDateImpl(productId, supplierId, date, true);
	}
	
	@Override
	public String getSupplierProductIndex(Long productId, Long supplierId) throws SQLException {
		getSupplierProductIndexQuery.setLong("productid", productId);
		getSupplierProductIndexQuery.setLong("supplierid", supplierId);
		ResultSet rs = getSupplierProductIndexQuery.executeQuery();
		// A pair with no condition carrying a supplier index gives null.
		if(!rs.next()) {
			return null;
		}
		return rs.getString("supplierproductindex");
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(getPurchasePriceForDateQuery);
		ResourceCloser.close(getSupplierProductIndexQuery);
	}

}
