/*
 * Entry points for committing, checking, locking and changing the status of a document, each
 * taking a document, user and location reference, a time and a dynamic config string. For commit,
 * check and lock, each call opens a database session, a DBLogger keyed by the shared operation id
 * and a history-changes logger in one try-with-resources block, so all three close when the call
 * ends. Those calls then work out the commit date and hand the work to a DocumentCommitter bound
 * to that session. Commit and check also set the message locale, run a time check and rewrite
 * runtime failures into exceptions whose text the config may hide or encode.
 */
package pl.peltero.business.document.commit;

import java.util.Date;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.entities.BasicDocumentHeaderCreator;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.verifier.CommitVerifier;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.DBHistoryChangesLogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.Session;
import pl.peltero.db.SystemDate;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ExceptionConstructor;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.tools.StandardAccessRights;
import pl.peltero.tools.TimeCheck;
import pl.peltero.tools.TimeCheckError;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

public final class DocumentCommitFacade {
	private DocumentCommitFacade() {
	}

	/**
	 * Same as the six-argument commit, with the locale fixed to "pl".
	 */
	public static String commit(long documentRef, long userRef, long locationRef,
			double commitTime, String dynamicConfig) throws Exception {
		return commit(documentRef, userRef, locationRef, commitTime, dynamicConfig, "pl");
	}
	private static final String DOCUMENT_COMMIT_OPERATION_ID = "{E804D401-E878-4BB9-85E3-213A827CEC5A}";

	/**
	 * Runs the whole commit in one session: time check, commit date, lock, commit of the root
	 * document, then verification, returning the commit info text from commitRoot.
	 */
	public static String
			commit(long documentRef, long userRef, long locationRef, double localTime, String dynamicConfig,
					String locale)
			throws Exception {
		Messages.setLocale(locale);
		// The config is built outside the try block so both catch blocks can still read its encode
		// and show flags.
		IDocumentCommitConfig config = new DocumentCommitConfig(dynamicConfig);
		// Identifies this run in the log: for documentRef 123 and userRef 7 it is "123/", then
		// localTime rounded to 6 places, then "/7"; the same id appears in the user-facing failure
		// message below.
		String logId = Long.toString(documentRef) + "/" + Tools.round(localTime, 6) + "/" + Long.toString(userRef);
		try (ISession session = new Session();
				ILogger logger = new DBLogger(session, DOCUMENT_COMMIT_OPERATION_ID, logId, "Księgowanie dokumentu",
						userRef);
				IHistoryChangesLogger historyChangesLogger = new DBHistoryChangesLogger(session);) {

			TimeCheck.check("Document commit", Long.toString(documentRef), userRef);
			Date commitDate = getCommitDate(session, config, localTime);
			DocumentCommitter commiter = new DocumentCommitter(session, logger, historyChangesLogger);
			// Lock runs first on the same session; it stores documentRef as the root id, so
			// commitRoot sees the same root and clears it when done.
			commiter.lock(documentRef, userRef, locationRef, commitDate, config);
			String commitInfo = commiter.commitRoot(documentRef, userRef, locationRef, commitDate, config);
			CommitVerifier verifier = new CommitVerifier();
			// The commit info is returned only if verification of the committed document does not
			// throw.
			verifier.verify(session, documentRef, userRef);
			return commitInfo;
		}

		catch (DocumentCommitError | TimeCheckError e) {
			// Expected commit and time-check errors keep their own message, encoded only when the
			// config asks for it.
			String message = e.getMessage();
			if (config.isEncodeExceptions()) {
				message = ExceptionMessageEncoder.encode(message);
			}
			throw ExceptionConstructor.newInstance(e, message);
		} catch (RuntimeException e) {
			String message = null;
			if (config.isShowRuntimeErrorMessages()) {
				message = e.getMessage();
			} else {
				message = Messages.tr("Księgowanie nie powiodło się.\nZapisano log {0}.", logId);
			}
			if (config.isEncodeExceptions())

			{
				message = ExceptionMessageEncoder.encode(message);
			}
			throw ExceptionConstructor.newInstance(e, message);
		}
	}

	public static String check(long documentRef, long userRef, long locationRef, double commitTime,
			String dynamicConfig) throws Exception {
		// Same as the six-argument check, with the locale fixed to "pl".
		return check(documentRef, userRef, locationRef, commitTime, dynamicConfig, "pl");
	}

	/**
	 * Runs only the pre-commit checks, with no lock and no verification, and returns the collected
	 * CheckInfo as a string.
	 */
	public static String check(long documentRef, long userRef, long locationRef, double localTime, String dynamicConfig,
			String locale) throws Exception {
		Messages.setLocale(locale);
		IDocumentCommitConfig config = new DocumentCommitConfig(dynamicConfig);
		String logId = Long.toString(documentRef) + "/" + Tools.round(localTime, 6) + "/" + Long.toString(userRef);
		try (Session session = new Session();
				ILogger logger = new DBLogger(session, DOCUMENT_COMMIT_OPERATION_ID, logId,
						"Sprawdzanie warunków księgowania", userRef);
				IHistoryChangesLogger historyChangesLogger = new DBHistoryChangesLogger(session);) {

			TimeCheck.check("Document check before commit", Long.toString(documentRef), userRef);
			Date commitDate = getCommitDate(session, config, localTime);
			DocumentCommitter commiter = new DocumentCommitter(session, logger, historyChangesLogger);
			CheckInfo checkInfo = commiter.check(documentRef, userRef, locationRef, commitDate, config);
			return checkInfo.toString();
		} catch (RuntimeException e) {
			String message = e.getMessage();
			if (config.isEncodeExceptions()) {
				message = ExceptionMessageEncoder.encode(message);
			}
			throw ExceptionConstructor.newInstance(e, message);
		}
	}

	/**
	 * Locks the document only; unlike commit and check, it sets no locale, runs no time check and
	 * does not rewrite exceptions.
	 */
	public static void lock(long documentRef, long userRef, long locationRef,
			double commitTime, String dynamicConfig) throws Exception {
		IDocumentCommitConfig config = new DocumentCommitConfig(dynamicConfig);
		String logId = Long.toString(documentRef) + "/" + Tools.round(commitTime, 6) + "/" + Long.toString(userRef);
		try (ISession session = new Session();
				ILogger logger = new DBLogger(session, DOCUMENT_COMMIT_OPERATION_ID, logId, "Blokowanie dokumentu", userRef);
				IHistoryChangesLogger historyChangesLogger = new DBHistoryChangesLogger(session);) {
			Date commitDate = getCommitDate(session, config, commitTime);
			new DocumentCommitter(session, logger, historyChangesLogger).lock(documentRef, userRef, locationRef, commitDate, config);
		}
	}

	/**
	 * Metoda czyta parametry uprawnienia do zmiany statusu i sprawdza czy ta zmiana
	 * jest dopuszczalna
	 */
	public static String changeStatus_(int docType,
			int docSubType, String docCommitPath, long userRef, long locationRef,
			double commitTime, String dynamicConfig) throws Exception {
		// Works on a blank header given only the type and commit path, not on a stored document,
		// and returns "2" when the updater reports a full commit path or "3" otherwise, then ";"
		// and the header's commit path after the update, e.g. "2;" followed by that path.
		String result = null;
		DocumentType documentType = new DocumentType(docType, docSubType);

		// The time check runs before any session is opened, so its error leaves this method
		// unchanged.
		TimeCheck.check("Document status change", documentType.toString(), userRef);

		StandardAccessRights accessRights = null;
		try (Session session = new Session();) {
			accessRights = new StandardAccessRights(session, userRef);
			DocumentHeader header = new BasicDocumentHeaderCreator().newDocumentHeader();
			header.setType(documentType);
			header.setCommitPath(docCommitPath);
			// Rights must be registered before the updater reads them.
			DocumentCommitAccessRightsRegisterer.registerAll(accessRights);
			boolean isFullCommitPath = new CommitPathUpdater()
					.updateCommitPath(header, accessRights, new Boolean(false));

			result = (isFullCommitPath ? "2" : "3");
			result = result + ";";
			result = result + header.getCommitPath();
		}
		return result;
	}

	/**
	 * Picks the commit date: the database system date when the config says to commit with the
	 * current date, otherwise the caller's localTime converted to a Date.
	 */
	private static Date getCommitDate(ISession session, IDocumentCommitConfig config,
			double localTime) throws Exception {
		if (config.commitWithCurrentDate()) {
			return SystemDate.getCurrentSysdate(session);
		} else {
			return DateTime.getDate(localTime);
		}
	}
}
