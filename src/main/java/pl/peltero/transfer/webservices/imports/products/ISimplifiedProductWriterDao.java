/*
 * Lookups a simplified product writer needs: feature ownership, symbol and group existence, the
 * stored product type, brand names and financial transaction ids. Most methods take a concrete
 * Session, but getFinancialTransactionId accepts the wider ISession.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.Session;

public interface ISimplifiedProductWriterDao {
	boolean isAssignedProductFeatureToDifferentProduct(String indeks, String featureValueIndex, String productIndex, Session session) throws SQLException;

	boolean symbolExistsInDatabase(String symbol, String sgrIndex, Session session) throws SQLException;

	boolean isExistingProductGroup(String hierarchyIndex, Session session) throws Exception;

	Integer getExistingProductType(String productIndex, Session session) throws SQLException;

	String translateIdIntoBrand(Integer pmarkaID, Session session) throws SQLException;

	Long getFinancialTransactionId(String value, ISession session) throws SQLException;

}
