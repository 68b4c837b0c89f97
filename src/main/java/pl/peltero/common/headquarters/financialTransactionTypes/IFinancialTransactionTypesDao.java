/*
 * Looks up the sale operation code and the return operation code for a financial transaction type
 * id, and is closed through ICloseableQuery.
 */
package pl.peltero.common.headquarters.financialTransactionTypes;

import java.sql.SQLException;

import pl.peltero.db.ICloseableQuery;

public interface IFinancialTransactionTypesDao extends ICloseableQuery {
    String getSapOperationTypeForSales(Long transactionTypeId) throws SQLException;

    String getSapOperationTypeForReturns(Long transactionTypeId) throws SQLException;
}
