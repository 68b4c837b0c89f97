/*
 * Saves, reads and deletes settlement rows in table Rozl; each row links a document, a value and a
 * payment document. Three statements are prepared once in the constructor and registered with the
 * base class. Saving is an upsert keyed on the document id, reading selects by payment document,
 * and deleting removes by document id. Document headers for read rows come from the
 * IDocumentHeaderProvider in the commit context's repository, and SQL errors become
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IDocumentHeaderProvider;
import pl.peltero.business.document.commit.dao.ISettlementDao;
import pl.peltero.business.document.commit.entities.Settlement;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class SettlementDao
	extends AbstractQueryClosingDao
	implements
		ISettlementDao
{
	/**
	 * These constants serve both as bind parameter names and as select aliases, so the names
	 * written in the SQL match the names read back.
	 */
	private static final String DocumentId = "document_id";

	private static final String Value = "value";

	private static final String PaymentDocumentId = "payment_document_id";

	private DocumentCommitContext context;

	private NamedFieldQuery mergeSettlementQuery;

	private NamedFieldQuery getSettlementsQuery;

	private NamedFieldQuery deleteSettlementQuery;

	public SettlementDao(final DocumentCommitContext context)
	{
		this.context = context;

		try
		{
			registerQueries(context.getSession());
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public void saveSettlement(final Settlement settlement)
	{
		try
		{
			// Only getDokRef of each header is bound; settlement and both headers must be
			// non-null.
			mergeSettlementQuery.setLong(DocumentId, settlement.getDocument().getDokRef());
			mergeSettlementQuery.setDouble(Value, settlement.getValue());
			mergeSettlementQuery.setLong(PaymentDocumentId, settlement.getPaymentDocument().getDokRef());
			// Because Rozl is matched on lDokRef, there is at most one settlement per document:
			// saving (doc 10, 5.0, payment 20) and then (doc 10, 7.0, payment 21) leaves one row
			// with 7.0 and 21.
			mergeSettlementQuery.execute();
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public List<Settlement> getSettlements(final Long paymentDocumentId)
	{
		try
		{
			getSettlementsQuery.setLong(PaymentDocumentId, paymentDocumentId);

			// Try-with-resources closes the result set, while the prepared statement stays open
			// for reuse.
			try (final ResultSet rs = getSettlementsQuery.executeQuery())
			{
				final BoxingResultSet brs = new BoxingResultSet(rs);

				final List<Settlement> result = new ArrayList<>();

				while(brs.next())
				{
					final Settlement settlement = new Settlement();
					// Every row costs two header lookups through the provider, one for each
					// document id.
					settlement.setDocument(getDocumentHeaderProvider().getFilledDocumentHeader(brs.getLongObject(DocumentId)));
					settlement.setValue(brs.getDouble(Value));
					settlement.setPaymentDocument(getDocumentHeaderProvider().getFilledDocumentHeader(brs.getLongObject(PaymentDocumentId)));
					result.add(settlement);
				}

				return result;
			}
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public void deleteSettlement(final Settlement settlement)
	{
		try
		{
			// Deletion is keyed on the document id alone; value and payment document are not
			// checked.
			deleteSettlementQuery.setLong(DocumentId, settlement.getDocument().getDokRef());
			deleteSettlementQuery.execute();
		}
		catch(final SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private void registerQueries(final ISession session)
		throws SQLException
	{
		register(mergeSettlementQuery = session.createNamedFieldQuery(getMergeSettlementQuery()));
		register(getSettlementsQuery = session.createNamedFieldQuery(getSelectSettlementsQuery()));
		register(deleteSettlementQuery = session.createNamedFieldQuery(getDeleteSettlementQuery()));
	}
	
	/**
	 * Looked up from the repository on every call, without caching.
	 */
	private IDocumentHeaderProvider getDocumentHeaderProvider()
	{
		return (IDocumentHeaderProvider) context.getRepository().get("IDocumentHeaderProvider");
	}

	/**
	 * MERGE against dual turns the three bound values into a one-row source: an existing lDokRef
	 * row gets a new dWartosc and payment_document_id, and otherwise a new row is inserted.
	 */
	private static String getMergeSettlementQuery()
	{
		return "\n" 
		+ " merge into Rozl r\n" 
		+ " using\n" 
		+ " (\n" 
		+ " \tselect\n" 
		+ " \t\t:" + DocumentId + " document_id\n"  
		+ " \t\t, :" + Value + " value\n" 
		+ " \t\t, :" + PaymentDocumentId + " payment_document_id\n" 
		+ " \tfrom dual\n" 
		+ " ) nr\n" 
		+ " on (r.lDokRef = nr.document_id)\n" 
		+ " when matched then\n" 
		+ " \tupdate set\n" 
		+ " \t\tr.dWartosc = nr." + Value + "\n" 
		+ " \t\t, r.payment_document_id = nr.payment_document_id\n" 
		+ " when not matched then\n" 
		+ " \tinsert\n" 
		+ " \t(\n" 
		+ " \t\tr.lDokRef\n" 
		+ " \t\t, r.dWartosc\n" 
		+ " \t\t, r.payment_document_id\n" 
		+ " \t)\n" 
		+ " \tvalues\n" 
		+ " \t(\n" 
		+ " \t\tnr.document_id\n" 
		+ " \t\t, nr.value\n" 
		+ " \t\t, nr.payment_document_id\n" 
		+ " \t)";
	}
	
	/**
	 * Returns every settlement paid by one payment document, with columns aliased to the constant
	 * names read in getSettlements.
	 */
	private static String getSelectSettlementsQuery()
	{
		return "\n"
		+ " select\n" 
		+ " \tlDokRef " + DocumentId + "\n" 
		+ " \t, dWartosc " + Value + "\n" 
		+ " \t, payment_document_id " + PaymentDocumentId + "\n" 
		+ " from Rozl\n" 
		+ " where payment_document_id = :" + PaymentDocumentId;
	}
	
	private static String getDeleteSettlementQuery()
	{
		return "\n"
		+ " delete from Rozl\n" 
		+ " where lDokRef = :" + DocumentId;
	}
}
