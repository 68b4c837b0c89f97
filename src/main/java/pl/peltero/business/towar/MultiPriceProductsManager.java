/*
 * Wraps the database calls that manage multi-price products. The constructor prepares three stored
 * procedures from the multipriceproducts package and one named query, and close releases all four.
 * Each operation rebinds the same prepared statement, so one instance serves many calls on the
 * session it was built with. getElementIndex alone works without the database and builds an
 * element index from a group index and a price. Construction should be paired with close, for
 * example in try-with-resources.
 */
package pl.peltero.business.towar;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;

public class MultiPriceProductsManager implements AutoCloseable {

	public MultiPriceProductsManager(ISession session) throws SQLException {
		createElement = session.createStoredProc(CREATE_ELEMENT_SQL);
		getOrCreateElement = session.createStoredProc(GET_OR_CREATE_ELEMENT_SQL);
		updateElements = session.createStoredProc(UPDATE_ELEMENTS_SQL);
		selectElementsQuery = session.createNamedFieldQuery(SELECT_ELEMENTS_SQL);
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(createElement);
		ResourceCloser.close(getOrCreateElement);
		ResourceCloser.close(updateElements);
		ResourceCloser.close(selectElementsQuery);
	}

	/**
	 * Appends the price in hundredths, left-padded with zeros to six characters, to the trimmed
	 * group index; for example, "AB12 " and 12.5 give "AB12" + "001250". salePrice must not be
	 * null, because it is unboxed.
	 */
	public String getElementIndex(String grouppingProductIndex, Double salePrice) {
		return grouppingProductIndex.trim() + StringTools.lpad(Long.toString(Math.round(salePrice * 100)), 6, '0');
	}

	/**
	 * Binds by position in the order of the six placeholders: group id, product type, price and
	 * user, then two out parameters. Only the first out parameter, the created id, is read back.
	 */
	public Long createElement(Long grouppingProductId, Integer productType, Double salePrice, Long userId) throws SQLException {
		int index = 0;		
		createElement.setLong(++index, grouppingProductId);
		createElement.setInt(++index, productType);
		createElement.setDouble(++index, salePrice);
		createElement.setLong(++index, userId);
		// The position of the first out parameter is saved because index moves past it when the
		// second one is registered.
		int returnParamIndex = ++index;
		createElement.registerOutParameter(returnParamIndex, Types.INTEGER);
		createElement.registerOutParameter(++index, Types.VARCHAR);
		createElement.execute();
		return createElement.getLong(returnParamIndex);
	}
	
	/**
	 * Binds the group index and element type and executes; no result is read back.
	 */
	public void updateElements(String groupIndex, Integer elementType) throws SQLException {
		int index = 0;
		updateElements.setString(++index, groupIndex);
		updateElements.setInt(++index, elementType);
		updateElements.execute();
	}

	/**
	 * Returns only the product index from the call; the id that getOrCreateElementImpl also reads
	 * is not used here.
	 */
	public String getOrCreateElement(Long grouppingProductId, Long userId, Double salePrice) throws SQLException {
	    return getOrCreateElementImpl(grouppingProductId, userId, salePrice).productIndex;
	}
	
    /**
     * Holder for the two out parameters of the get-or-create call.
     */
    private class GetOrCreateElementReturnValues {
        public long productId;
        public String productIndex;
    }
	
    private GetOrCreateElementReturnValues getOrCreateElementImpl(Long grouppingProductId, Long userId, Double salePrice) throws SQLException {
        // The fourth input is 0 on every call.
        int disableProductClassVerification = 0;
        int index = 0;
        int paramProductIdIndex = 0;
        int paramProductIndexIndex = 0;
        getOrCreateElement.setLong(++index, grouppingProductId);
        getOrCreateElement.setDouble(++index, salePrice);
        getOrCreateElement.setLong(++index, userId);
        getOrCreateElement.setInt(++index,disableProductClassVerification);
        paramProductIdIndex = ++index;
        getOrCreateElement.registerOutParameter(paramProductIdIndex, Types.INTEGER);
        paramProductIndexIndex = ++index;
        getOrCreateElement.registerOutParameter(paramProductIndexIndex, Types.VARCHAR);
        getOrCreateElement.execute();
        
        GetOrCreateElementReturnValues result = new GetOrCreateElementReturnValues();
        
        result.productId = getOrCreateElement.getLong(paramProductIdIndex);
        result.productIndex = getOrCreateElement.getString(paramProductIndexIndex);
        return result;
    }
	
	/**
	 * Runs the named query for the grouping index and collects the element ids into a set; an
	 * unmatched index gives an empty set.
	 */
	public Set<Long> getElements(String grouppingProductIndex) throws SQLException {
		Set<Long> result = new HashSet<Long>();
		selectElementsQuery.setString("grouppingproductindex", grouppingProductIndex);
		ResultSet rs = selectElementsQuery.executeQuery();
		while (rs.next()) {
			result.add(rs.getLong("elementid"));
		}
		return result;
	}
	
	/**
	 * Each call string has one ? per bound or registered parameter: four inputs and two outputs
	 * for the first two calls, and two inputs for the update.
	 */
	private static final String GET_OR_CREATE_ELEMENT_SQL = "{call multipriceproducts.getOrCreateElement(?, ?, ?, ?, ?, ?)}";
	private static final String CREATE_ELEMENT_SQL = "{call multipriceproducts.createMultiPriceProduct(?, ?, ?, ?, ?, ?)}";
	private static final String UPDATE_ELEMENTS_SQL = "{call multipriceproducts.updateElements(?, ?)}";	
	private StoredProc createElement;
	private StoredProc getOrCreateElement;
	private StoredProc updateElements;
	private NamedFieldQuery selectElementsQuery;

	/**
	 * Selects elements that share the grouping product's sgrindex. The grouping row must have
	 * bytyp equal to TowarType.TOWARGRUPUJACY and bycode other than 6, and the elements must have
	 * bycode 6 and bwielecen 1. The TowarType value is concatenated into the SQL text when the
	 * class loads.
	 */
	private static final String SELECT_ELEMENTS_SQL = "\n" +
		" select te.ltowarref elementid\n" +
		" from towar tg, towar te\n" +
		" where tg.sartindex = :grouppingproductindex\n" +
		" and tg.sgrindex = te.sgrindex\n" +
		" and tg.bycode <> 6\n" +
		" and te.bycode = 6\n" +
		" and tg.bytyp = " + TowarType.TOWARGRUPUJACY + "\n" +
		" and te.bwielecen = 1";
}
