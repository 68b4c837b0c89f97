/*
 * Finds the positions that reference the same finans position as a given position, limited to
 * documents whose ntyp is 9. The given position's finans position supplies the key. Matching
 * DokPoz refs are read in document, then NLP, order and resolved into filled positions through the
 * cached dataset's position cache.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class SaleInvoiceCorrectionWZPosLookup
{
	private static final String selectWzPosDocument = "" +
			"SELECT\n" +
			"     dp.ldokpozref ldokpozref\n" +
			" FROM dokpoz dp\n" +
			" WHERE dp.ldokpozfinref = :LDOKPOZFINREF\n" +
			" AND dp.ldokref in (select ldokref from dok where ntyp=9)\n" +
			" ORDER BY dp.ldokref, dp.NLP";

	public List<AbstractPosition> lookup(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position)
	{
		List<AbstractPosition> result = new LinkedList<AbstractPosition>();
		AbstractPosition saleInvoicePosition = position.getFinansPosition();

		// A position without a finans position yields an empty list, never null.
		if (saleInvoicePosition == null)
			return result;

		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectWzPosDocument))
		{
			query.setLong("LDOKPOZFINREF", saleInvoicePosition.getRef());
			ResultSet rset = query.executeQuery();
			// Results keep the SQL order (ldokref, then NLP), so positions from one document stay
			// together.
			while (rset.next())
				result.add(cache.getAbstractPositionCache().getFilledAbstractPosition(AbstractPositionType.DokPoz, new Long(rset.getLong("ldokpozref"))));
		}
		catch (SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}

		return result;
	}
}
