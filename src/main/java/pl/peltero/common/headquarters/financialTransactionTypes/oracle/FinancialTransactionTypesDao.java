/*
 * Reads both operation codes for a transaction type from the financialtransactiontype table with
 * one named query. The query is prepared in the constructor and reused by every call. The two
 * public methods differ only in which column getStringField reads, so each call is its own
 * database round trip.
 */
package pl.peltero.common.headquarters.financialTransactionTypes.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.common.headquarters.financialTransactionTypes.IFinancialTransactionTypesDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;

public class FinancialTransactionTypesDao implements IFinancialTransactionTypesDao {

    public FinancialTransactionTypesDao(ISession session) throws SQLException {
        selectQuery = session.createNamedFieldQuery("\n" +
                " select sap_operation_type_sale, sap_operation_type_return\n" +
                " from financialtransactiontype\n" +
                " where id = :id"
        );
    }

    @Override
    public String getSapOperationTypeForSales(Long transactionTypeId) throws SQLException {
        return getStringField(transactionTypeId, "sap_operation_type_sale");
    }

    @Override
    public String getSapOperationTypeForReturns(Long transactionTypeId) throws SQLException {
        return getStringField(transactionTypeId, "sap_operation_type_return");
    }

    private String getStringField(Long transactionTypeId, String fieldName) throws SQLException {
        // The shared query keeps its last binding, so :id is set again on every call before the
        // query runs.
        selectQuery.setLong("id", transactionTypeId);
        ResultSet rs = selectQuery.executeQuery();
        if (rs.next()) {
            return rs.getString(fieldName);
        }
        else {
            // A missing id raises an unchecked exception whose message carries the id, rather than
            // returning null; a matching row with a NULL column returns null from getString.
            throw new RuntimeException(Messages.tr("Brak typu transakcji finansowej o id = {0}", transactionTypeId));
        }
    }

    @Override
    public void close() throws SQLException {
        ResourceCloser.close(selectQuery);
    }

    private final NamedFieldQuery selectQuery;
}
