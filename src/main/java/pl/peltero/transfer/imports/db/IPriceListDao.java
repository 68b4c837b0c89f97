/*
 * Declares the two price-list database operations: saving one `PriceList` and looking up its
 * numeric id from its guid. Callers close the DAO when finished.
 */
package pl.peltero.transfer.imports.db;

import java.sql.SQLException;

public interface IPriceListDao extends AutoCloseable {
	
	void savePriceList(PriceList priceList) throws SQLException;
	
	Long getPriceListId(String priceListGuid) throws SQLException;

}
