/*
 * Looks up the document with ntyp 9 whose ldokfinansref points at the finans header of the cached
 * document header. It returns that document as a filled header from the header cache, or null when
 * no row matches.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class SaleInvoiceCorrectionWzLookup implements IDocumentLookupStrategy
{
	private static final String selectWzDocument = "" +
			"SELECT\n" +
			"     d.ldokref ldokref\n" +
			" FROM dok d\n" +
			" WHERE d.ldokfinansref = :LDOKFINANSREF\n" +
			" AND d.ntyp = 9";

	@Override
	public DocumentHeader lookup(DocumentCommitContext context, ICachedDataset cache)
	{
		DocumentHeader result = null;
		DocumentHeader saleInvoiceHeader = cache.getDocumentHeader().getFinansHeader();

		// Only the first returned row is used. The query has no ORDER BY, so when several
		// documents match, the database decides which one comes first.
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectWzDocument))
		{
			query.setLong("LDOKFINANSREF", saleInvoiceHeader.getDokRef());

			ResultSet rset = query.executeQuery();
			if (rset.next())
				result = cache.getDocumentHeaderCache().getFilledDocumentHeader(new Long(rset.getLong("ldokref")));
		}
		catch (SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

		return result;
	}
}
