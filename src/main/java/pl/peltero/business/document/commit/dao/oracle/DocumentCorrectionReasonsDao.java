/*
 * Reads a single document correction reason, looked up either by numeric id or by guid. The
 * constructor prepares both selects on the given session and registers them, so they are reused
 * across calls until dispose closes them. Both lookups hand their result set to
 * readCorrectionReason, which maps the first row or returns null when there is none. SQL failures
 * are rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.IDocumentCorrectionReasonsDao;
import pl.peltero.business.document.commit.entities.DocumentCorrectionReason;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class DocumentCorrectionReasonsDao extends AbstractQueryClosingDao implements IDocumentCorrectionReasonsDao {
	private final NamedFieldQuery selectCorrectionReasonByIdQuery;
	private final NamedFieldQuery selectCorrectionReasonByGuidQuery;
	/**
	 * The shared select ends with a bare where, and each lookup query below appends its own
	 * condition to it.
	 */
	private static final String SelectReasonSql
		= "\n select"
		+ "\n 	correction_reason_id"
		+ "\n 	, guid"
		+ "\n 	, display_name"
		+ "\n 	, is_active"
		+ "\n 	, is_default_reason"
		+ "\n 	, is_doc_correction_available"
		+ "\n from"
		+ "\n 	document_correction_reason"
		+ "\n where"
		;
	/**
	 * The :reasonId placeholder must match the name passed to setLong in getCorrectionReason.
	 */
	private static final String SelectCorrectionReasonByIdSql = SelectReasonSql + "\n 	correction_reason_id = :reasonId";
	private static final String SelectCorrectionReasonByGuidSql = SelectReasonSql + "\n 	guid = :guid" ;
	
	public DocumentCorrectionReasonsDao(ISession session) {
		try {
			register(selectCorrectionReasonByIdQuery = session.createNamedFieldQuery(SelectCorrectionReasonByIdSql));
			register(selectCorrectionReasonByGuidQuery = session.createNamedFieldQuery(SelectCorrectionReasonByGuidSql));
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public DocumentCorrectionReason getCorrectionReason(Long reasonId) {
		try {
			selectCorrectionReasonByIdQuery.setLong("reasonId", reasonId);
			return readCorrectionReason(selectCorrectionReasonByIdQuery.executeQuery());
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public DocumentCorrectionReason getCorrectionReason(String guid) {
		try {
			selectCorrectionReasonByGuidQuery.setString("guid", guid);
			return readCorrectionReason(selectCorrectionReasonByGuidQuery.executeQuery());
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
	
	/**
	 * Maps only the first row and returns null when the result set is empty. For SQL NULL, getLong
	 * returns 0 and getBoolean returns false, as JDBC defines.
	 */
	private DocumentCorrectionReason readCorrectionReason(ResultSet rs) throws SQLException {
		DocumentCorrectionReason result = new DocumentCorrectionReason();
		if (!rs.next())
			return null;
		result.setId(rs.getLong("correction_reason_id"));
		result.setGuid(rs.getString("guid"));
		result.setDisplayName(rs.getString("display_name"));
		result.setActive(rs.getBoolean("is_active"));
		result.setDefaultReason(rs.getBoolean("is_default_reason"));
		result.setDocumentCorrectionAvailable(rs.getBoolean("is_doc_correction_available"));
		return result;
	}
}
