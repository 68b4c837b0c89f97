/*
 * Answers whether other documents or positions point back at a given financial document or
 * position, by counting matching rows in Dok and DokPoz. An instance prepares its three count
 * queries once in the constructor, rebinds their named parameters on each check and must be closed
 * to release them. The static helpers build a short-lived instance for a single check and turn
 * SQLException into DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

public class ReferenceDocumentVerifier implements AutoCloseable
{
	private NamedFieldQuery referenceDocumentCount;
	private NamedFieldQuery referenceStockDocumentCount;
	private NamedFieldQuery referenceStockPositionCount;

	/**
	 * All three queries are created here on the given session and reused by every check on this
	 * instance, so they exist before any check method runs.
	 */
	public ReferenceDocumentVerifier(ISession session) throws SQLException
	{
		referenceDocumentCount = session.createNamedFieldQuery(getReferenceDocumentCountSql());
		referenceStockDocumentCount = session.createNamedFieldQuery(getReferenceStockDocumentCountSql());
		referenceStockPositionCount = session.createNamedFieldQuery(getReferenceStockPositionCountSql());
	}

	/**
	 * True when at least one Dok of the given nTyp has lDokFinansRef equal to documentId.
	 */
	public boolean checkReferenceDocumentExists(Long documentId, Integer documentType) throws SQLException
	{
		referenceDocumentCount.setLong("documentId", documentId);
		referenceDocumentCount.setInt("documentType", documentType);
		return executeCountQuery(referenceDocumentCount);
	}
	
	/**
	 * True when some Dok with lDokFinansRef equal to documentId has at least one DokPoz row whose
	 * nZmianaStanu is non-zero.
	 */
	public boolean checkReferenceStockDocumentExists(Long documentId) throws SQLException
	{
		referenceStockDocumentCount.setLong("documentId", documentId);
		return executeCountQuery(referenceStockDocumentCount);
	}

	/**
	 * True when at least one DokPoz with lDokPozFinRef equal to positionId has a non-zero
	 * nZmianaStanu.
	 */
	public boolean checkReferenceStockPositionExists(Long positionId) throws SQLException
	{
		referenceStockPositionCount.setLong("positionId", positionId);
		return executeCountQuery(referenceStockPositionCount);
	}

	/**
	 * Reads the single cnt row: an empty result and a count of 0 both give false, and any count
	 * above 0, such as 3, gives true.
	 */
	private static boolean executeCountQuery(NamedFieldQuery query) throws SQLException
	{
		try(ResultSet rs = query.executeQuery())
		{
			return rs.next() && rs.getInt("cnt") > 0;
		}
	}

	/**
	 * Each call prepares and closes all three queries to run one, so repeated checks are cheaper
	 * through a single instance.
	 */
	public static boolean checkReferenceStockDocumentExists(ISession session, Long documentId)
	{
		try(ReferenceDocumentVerifier verifier = new ReferenceDocumentVerifier(session))
		{
			return verifier.checkReferenceStockDocumentExists(documentId);
		}
		catch(SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
	
	public static boolean checkReferenceStockPositionExists(ISession session, Long positionId)
	{
		try(ReferenceDocumentVerifier verifier = new ReferenceDocumentVerifier(session))
		{
			return verifier.checkReferenceStockPositionExists(positionId);
		}
		catch(SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public void close() throws SQLException
	{
		ResourceCloser.close(referenceDocumentCount);
		ResourceCloser.close(referenceStockDocumentCount);
		ResourceCloser.close(referenceStockPositionCount);
	}

	private String getReferenceDocumentCountSql()
	{
		return 	"\n select" +
				"\n 	count(*) cnt" +
				"\n from Dok d" +
				"\n where d.nTyp = :documentType" +
				"\n and d.lDokFinansRef = :documentId";
	}

	private String getReferenceStockDocumentCountSql()
	{
		return 	"\n select" +
				"\n 	count(*) cnt" +
				"\n from Dok d" +
				"\n 	join DokPoz dp on dp.lDokRef = d.lDokRef" +
				"\n where d.lDokFinansRef = :documentId" +
				"\n and dp.nZmianaStanu <> 0";
	}

	private String getReferenceStockPositionCountSql()
	{
		return 	"\n select" +
				"\n 	count(*) cnt" +
				"\n from DokPoz dp" +
				"\n where dp.lDokPozFinRef = :positionId" +
				"\n and dp.nZmianaStanu <> 0";
	}
}
