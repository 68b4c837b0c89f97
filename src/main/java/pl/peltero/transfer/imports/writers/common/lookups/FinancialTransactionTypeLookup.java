/*
 * Finds a financial transaction type id by GUID, using the single prepared query from
 * SimpleLookup.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.SQLException;

import pl.peltero.db.ISession;

public class FinancialTransactionTypeLookup extends SimpleLookup {
    
    public FinancialTransactionTypeLookup(ISession session) throws SQLException {
        super(session);
    }
    
    protected String getSql() {
        // The stored GUID is trimmed before comparing, so padded values still match.
        return "select id from financialtransactiontype where trim(guid) = ?";
    }
    
    public Long getLong(String guid) throws SQLException {
        // A null GUID returns null without a query. Otherwise getLong returns null for no row, a
        // SQL NULL or a negative id.
        if (guid==null) return null;
        query.setString(1,guid);
        return getLong();
    }

}
