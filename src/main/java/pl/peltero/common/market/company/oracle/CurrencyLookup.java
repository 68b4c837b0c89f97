/*
 * Maps a company reference to its currency id with one query on the firma table, prepared in the
 * constructor and reused by lookup. Any SQLException, at construction or during a lookup, is
 * rethrown as DocumentCommitCriticalError with the stack trace text as its message.
 */
package pl.peltero.common.market.company.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.NonNull;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

public class CurrencyLookup implements ICloseableQuery {
	
	public CurrencyLookup(@NonNull ISession session) {
		try {
			query = session.createNamedFieldQuery(
				"\n select currencyid from firma" +
				"\n where lfirmaref = :lfirmaref"
				);
		}
		catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
	
    public Long lookup(Long firmaRef) {
    	Long currencyid = null;
        try {
        	query.setLong("lfirmaref", firmaRef);
        	ResultSet rset = query.executeQuery();
        	if (rset.next()) {
        		// Null is returned only when no row matches; a NULL currencyid comes back from
        		// getLong as 0, not null.
        		currencyid = new Long(rset.getLong("currencyid"));
        	}

        	return currencyid;
        }
        catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

	public void close() throws SQLException {
		ResourceCloser.close(query);
	}

	private final NamedFieldQuery query;
}
