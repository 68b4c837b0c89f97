package pl.peltero.common.productActivityStatuses;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

/**
 * Each flag lookup throws a RuntimeException for an unknown status id. Call statusExists first
 * when unsure.
 */
public interface IProductActivityStatusDao extends ICloseableQuery {
	boolean statusExists(Integer statusId) throws SQLException;
	boolean archival(Integer statusId) throws SQLException;
	boolean deliveryBlocked(Integer statusId) throws SQLException;
	boolean externalDeliveryBlocked(Integer statusId) throws SQLException;
	boolean orderingBlocked(Integer statusId) throws SQLException;
	boolean saleBlocked(Integer statusId) throws SQLException;
	boolean deliveryCorrectionBlocked(Integer statusId) throws SQLException;
	
	/**
	 * Metoda sprawdza czy status jest dopuszczony dla danej cechy produktu.
	 * Druga wartość ma korespondować z flagą na karcie produktu 'zarządzanie stanem'.
	 * 
	 * @param statusId - id statusu aktywności
	 * @param stockManagement  - flaga 'zarządzanie stanem' na karcie produktu
	 * 
	 * @throws SQLException 
	 */
	boolean isValidForProduct(Integer statusId, Boolean stockManagement) throws SQLException;
}
