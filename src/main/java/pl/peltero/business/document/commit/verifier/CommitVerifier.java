/*
 * Checks, after a document is committed, that its stored state is consistent, and logs through a
 * DBLogger tied to the document id and the user. verify opens the logger, runs the number check
 * and then the position check, and logs success only when neither check finds a problem. Each
 * check throws DocumentCommitCriticalError on its first finding, so a bad number stops the
 * position check from running. SQL failures are wrapped in the same error type.
 */
package pl.peltero.business.document.commit.verifier;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.common.ILogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;

/**
 * Weryfikacja poprawności zaksięgowania dokumentu.
 */
public class CommitVerifier {
	/**
	 * Passed as the second DBLogger argument on every verification, together with the document id
	 * as text.
	 */
	private static final String COMMIT_VERIFICATION = "{76D52736-3EB2-4F96-A2E6-7F8AE506216E}";
	
	/**
	 * Dokonuje weryfikacji poprawności zaksięgowania dokumentu.
	 * @param session sesja bazy danych
	 * @param documentId identyfikator zaksięgowywanego dokumentu
	 * @param userId identyfikator zalogowanego użytkownika
	 */
	public void verify(ISession session, long documentId, long userId) {
		// The try-with-resources closes the logger whether the checks pass or throw.
		try (ILogger logger = new DBLogger(session,
				COMMIT_VERIFICATION,
				Long.toString(documentId),
				"Weryfikacja księgowania",
				userId)) {
			verifyDocumentNumber(session, logger, documentId);
			verifyPositionsCommitTime(session, logger, documentId);
			logger.logInfo(Messages.tr("Weryfikacja zakończona poprawnie."));
		} catch(SQLException ex) {
			throw new DocumentCommitCriticalError(
					Messages.tr("Błąd podczas weryfikacji księgowania dokumentu"), ex);
		}
	}
	
	/**
	 * Fails when the document's type has bexplicitnumber = 0 but its stored number still contains
	 * '#'. A single matching row is enough to fail.
	 */
	private void verifyDocumentNumber(ISession session, ILogger logger, long documentId) throws SQLException {
		String sql = "\n"
				+ " select d.snumer document_number\n"
				+ " from\n"
				+ " dok d, dictypydokwithpkview dtd\n"
				+ " where d.ldokref = :document_id\n"
				+ " and d.ntyp = dtd.ntyp\n"
				+ " and d.npodtyp = dtd.npodtyp\n"
				+ " and dtd.bexplicitnumber = 0\n"
				+ " and d.snumer like '%#%'";
		try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			query.setLong("document_id", documentId);
			ResultSet rs = query.executeQuery();
			if (rs.next()) {
				String msg = Messages.tr("Nieprawidłowy numer dokumentu: {0}", rs.getString("document_number"));
				logger.logCriticalError(msg);
				throw new DocumentCommitCriticalError(msg);
			}
		}
	}
	
	/**
	 * Rows are sorted by nlp, so the message names the lowest unmarked position. With positions 1,
	 * 2 and 3, where only 2 and 3 have no czasksiegpoz, it reports 2.
	 */
	private void verifyPositionsCommitTime(ISession session, ILogger logger, long documentId) throws SQLException {
		String sql = "\n"
				+ " select dp.nlp position_number\n"
				+ " from\n"
				+ " dokpoz dp\n"
				+ " where dp.ldokref = :document_id\n"
				+ " and dp.czasksiegpoz is null\n"
				+ " order by dp.nlp";
		try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			query.setLong("document_id", documentId);
			ResultSet rs = query.executeQuery();
			if (rs.next()) {
				String msg = Messages.tr("Pozycje dokumentu nie zostały poprawnie oznaczone jako zaksięgowane. Numer pierwszej niepoprawnej pozycji {0}", rs.getInt("position_number"));
				logger.logCriticalError(msg);
				throw new DocumentCommitCriticalError(msg);
			}
		}
	}
}
