/*
 * Carries out commit, check and lock for one document on a session, logger and history logger
 * supplied by the caller. Each operation builds a DocumentCommitContext with registered access
 * rights and a properties session, loads a CachedDataset for the document, reads the actions
 * defined for its document type and runs them through an ActionRunner. The root document id lives
 * in a connection-dependent singleton: the first operation sets it to its own document, later
 * calls reuse it until commitRoot clears it. Commit also profiles the actions and returns XML
 * commit info built from the final header.
 */
package pl.peltero.business.document.commit;

import java.util.Date;

import lombok.NonNull;

import pl.peltero.business.document.commit.config.ActionsReader;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.dataset.CachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.profiler.CompositeProfileSerializer;
import pl.peltero.business.document.commit.profiler.OracleProfileSerializer;
import pl.peltero.business.document.commit.profiler.Profiler;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StandardAccessRights;

public final class DocumentCommitter {
	private final ISession session;
	private final ILogger logger;
	private final IHistoryChangesLogger historyChangesLogger;

	public DocumentCommitter(ISession session, ILogger logger, IHistoryChangesLogger historyChangesLogger) {
		this.session = session;
		this.logger = logger;
		this.historyChangesLogger = historyChangesLogger;
	}

	/**
	 * Commits and then clears the stored root id, so the next operation starts a new root; the id
	 * is not cleared if commit throws.
	 */
	public String commitRoot(long documentRef, long userRef, long locationRef, Date commitTime,
			IDocumentCommitConfig config) {
		String info = commit(documentRef, userRef, locationRef, commitTime, config);
		RootDocumentId.instance().setDocumentId(null);
		return info;
	}

	/**
	 * Returns the commit info string; any failure is logged before it is rethrown, and non-commit
	 * exceptions are wrapped as DocumentCommitCriticalError.
	 */
	public String commit(long documentRef, long userRef, long locationRef, Date commitTime,
			IDocumentCommitConfig config) {
		Profiler profiler = null;
		try (final PropertiesSession propertiesSession = new PropertiesSession(session);) {
			StandardAccessRights accessRights = new StandardAccessRights(session, userRef);
			DocumentCommitAccessRightsRegisterer.registerAll(accessRights);
			DocumentCommitContext context = new DocumentCommitContext();
			context.setDocumentRef(documentRef);
			// If a root id is already stored, this document is committed under that root instead
			// of itself.
			context.setRootDocumentRef(getRootDocumentRef(documentRef));
			context.setUserRef(userRef);
			context.setLocationRef(locationRef);
			context.setCommitTime(commitTime);
			context.setSession(session);
			context.setConfig(config);
			context.setAccessRights(accessRights);
			context.setPropertiesSession(propertiesSession);
			context.setLogger(logger);
			context.setHistoryChangesLogger(historyChangesLogger);
			CachedDataset cache = new CachedDataset(context);

			DocumentTypeDefinition documentTypeDefinition = DocumentTypeDefinitions.getInstance()
					.get(cache.getDocumentHeader().getType());
			// The log level comes from the document type definition, so it applies to everything
			// logged after this point in the run.
			logger.setLogLevel(documentTypeDefinition.getCommitLogLevel());
			CompositeProfileSerializer serializer = new CompositeProfileSerializer();
			// Profiling data goes to the database only when the type definition asks for it;
			// otherwise the serializer has no targets.
			if (documentTypeDefinition.isLogProfile()) {
				serializer.add(new OracleProfileSerializer(context.getSession(), cache.getDocumentHeader().getType(),
						cache.getDocumentPositionCount(cache.getDocumentHeader())));
			}
			profiler = new Profiler(serializer);
			// With a full commit path the type's commit actions run; otherwise only the updated
			// header is saved.
			boolean fullCommitPath = new CommitPathUpdater().updateCommitPath(cache.getDocumentHeader(), context);
			if (fullCommitPath) {
				ActionRunner runner = new ActionRunner(new ActionsReader().read(cache.getDocumentHeader().getType()));
				runner.setCommitActionsObserver(profiler);
				runner.runCommit(context, cache);
			} else {
				cache.updateDocumentHeader(cache.getDocumentHeader());
			}
			String commitInfo = createCommitInfo(cache.getDocumentHeader());
			cache.dispose();
			context.close();
			return commitInfo;
		} catch (DocumentCommitError e) {
			if (logger != null) {
				logger.logError(StackTrace.toString(e));
			}
			throw e;
		} catch (DocumentCommitCriticalError e) {
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw e;
		} catch (Exception e) {
			// Any other exception is logged and wrapped, with its stack trace text as the new
			// message.
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		} finally {
			// Runs on success and failure alike, but only if the run got far enough to create the
			// profiler.
			if (profiler != null) {
				profiler.writeProfile();
			}
		}
	}

	/**
	 * Formats the header as XML; this is the text commit returns.
	 */
	private String createCommitInfo(DocumentHeader documentHeader) {

		IDocumentCommitInfoFormatter formatter = new XmlDocumentCommitInfoFormatter();
		return formatter.format(documentHeader);
	}

	/**
	 * Runs the check actions, which record results into the returned CheckInfo; unlike commit, the
	 * context gets no logger or history logger and no profiling is done.
	 */
	@NonNull
	public CheckInfo check(long documentRef, long userRef, long locationRef,
			Date commitTime, IDocumentCommitConfig config) {
		CheckInfo checkInfo = new CheckInfo();
		try (PropertiesSession propertiesSession = new PropertiesSession(session);) {
			StandardAccessRights accessRights = new StandardAccessRights(session, userRef);
			DocumentCommitAccessRightsRegisterer.registerAll(accessRights);
			DocumentCommitContext context = new DocumentCommitContext();
			context.setDocumentRef(documentRef);
			context.setRootDocumentRef(getRootDocumentRef(documentRef));
			context.setUserRef(userRef);
			context.setLocationRef(locationRef);
			context.setCommitTime(commitTime);
			context.setSession(session);
			context.setConfig(config);
			context.setAccessRights(accessRights);
			context.setPropertiesSession(propertiesSession);

			CachedDataset cache = new CachedDataset(context);
			ActionRunner runner = new ActionRunner(new ActionsReader().read(cache.getDocumentHeader().getType()));
			runner.runCheck(context, cache, checkInfo);
			cache.dispose();
			context.close();
		} catch (RuntimeException e) {
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw e;
		} catch (Exception e) {
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return checkInfo;
	}

	/**
	 * Runs the type's lock actions with the same context setup as check; like check, it sets the
	 * root id but does not clear it.
	 */
	public void lock(long documentRef, long userRef, long locationRef,
			Date commitTime, IDocumentCommitConfig config) {
		try (PropertiesSession propertiesSession = new PropertiesSession(session);) {
			StandardAccessRights accessRights = new StandardAccessRights(session, userRef);
			DocumentCommitAccessRightsRegisterer.registerAll(accessRights);
			DocumentCommitContext context = new DocumentCommitContext();
			context.setDocumentRef(documentRef);
			context.setRootDocumentRef(getRootDocumentRef(documentRef));
			context.setUserRef(userRef);
			context.setLocationRef(locationRef);
			context.setCommitTime(commitTime);
			context.setSession(session);
			context.setConfig(config);
			context.setAccessRights(accessRights);
			context.setPropertiesSession(propertiesSession);
			CachedDataset cache = new CachedDataset(context);
			ActionRunner runner = new ActionRunner(new ActionsReader().read(cache.getDocumentHeader().getType()));
			runner.runLock(context, cache);
			cache.dispose();
			context.close();
		} catch (RuntimeException e) {
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw e;
		} catch (Exception e) {
			if (logger != null) {
				logger.logCriticalError(StackTrace.toString(e));
			}
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Stores the current document as root only when none is set, then returns the stored value, so
	 * after the first call it never returns null.
	 */
	private long getRootDocumentRef(long currentDocumentId) {
		if (RootDocumentId.instance().isEmpty()) {
			RootDocumentId.instance().setDocumentId(currentDocumentId);
		}
		return RootDocumentId.instance().getDocumentId();
	}

	/**
	 * Holds the root document id in one lazily created static instance; a null id means no root is
	 * set.
	 */
	private static class RootDocumentId extends ConnectionDependentSingleton {
		private static RootDocumentId instance = null;
		private Long documentId;

		public static RootDocumentId instance() {
			if (instance == null) {
				instance = new RootDocumentId();
			}
			return instance;
		}

		public boolean isEmpty() {
			return documentId == null;
		}

		/**
		 * Clears both the id and the static instance, so the next instance() call creates a fresh,
		 * empty one.
		 */
		@Override
		protected void close() {
			documentId = null;
			instance = null;
		}

		public Long getDocumentId() {
			return documentId;
		}

		public void setDocumentId(Long documentId) {
			this.documentId = documentId;
		}
	}
}
