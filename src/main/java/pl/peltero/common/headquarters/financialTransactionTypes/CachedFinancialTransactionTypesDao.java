/*
 * Caching wrapper around another IFinancialTransactionTypesDao. Each lookup first checks a map for
 * its kind, keyed by transaction type id, and calls the wrapped DAO only on a miss, then stores
 * the result. Sale codes and return codes are kept in separate maps, and close is passed on to the
 * wrapped DAO.
 */
package pl.peltero.common.headquarters.financialTransactionTypes;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.tools.ResourceCloser;

public class CachedFinancialTransactionTypesDao implements IFinancialTransactionTypesDao {
    public CachedFinancialTransactionTypesDao(IFinancialTransactionTypesDao impl) {
        this.impl = impl;
    }

    @Override
    public String getSapOperationTypeForSales(Long transactionTypeId) throws SQLException {
        // The check uses containsKey instead of testing get for null, so a null code from the
        // delegate is cached too and is not fetched again.
        if (saleOperationTypeMap.containsKey(transactionTypeId)) {
            return saleOperationTypeMap.get(transactionTypeId);
        }

        String result = impl.getSapOperationTypeForSales(transactionTypeId);
        // This line runs only when the delegate returns normally; if it throws, nothing is stored
        // and the next call asks again.
        saleOperationTypeMap.put(transactionTypeId, result);
        return result;
    }

    @Override
    public String getSapOperationTypeForReturns(Long transactionTypeId) throws SQLException {
        if (returnOperationTypeMap.containsKey(transactionTypeId)) {
            return returnOperationTypeMap.get(transactionTypeId);
        }

        String result = impl.getSapOperationTypeForReturns(transactionTypeId);
        returnOperationTypeMap.put(transactionTypeId, result);
        return result;
    }

    @Override
    public void close() throws SQLException {
        ResourceCloser.close(impl);
    }

    private IFinancialTransactionTypesDao impl;
    private Map<Long, String> saleOperationTypeMap = new HashMap<>();
    private Map<Long, String> returnOperationTypeMap = new HashMap<>();
}
