/*
 * Carries the state shared by one document commit: document refs, commit time, user and location,
 * session, loggers, configuration, access rights and properties session, all set through setters.
 * It also owns a string-keyed repository map and a Daos instance, both created with the context;
 * close releases the Daos. ActionRunner compares the two document refs to tell a nested document
 * from the root, and CommitPathUpdater reads the access rights and the config's commit-path flag.
 */
package pl.peltero.business.document.commit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.dataset.Daos;
import pl.peltero.common.IAccessRights;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.common.logging.DummyLogger;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.IPropertiesSession;
import pl.peltero.tools.convert.DateTime;

public final class DocumentCommitContext {

    private long documentRef;
    /**
     * Both refs default to 0, and ActionRunner treats equal refs as the top-level document, so
     * leaving both unset makes every document look like the root.
     */
    private long rootDocumentRef;
    /**
     * Has no default; getCommitDate on a context without a commit time passes null to
     * DateTime.trimDate.
     */
    private Date commitTime;
    private long userRef;
    private long locationRef;
    private ISession session;
    private ILogger logger;
    private IHistoryChangesLogger historyChangesLogger; 
    private IDocumentCommitConfig config; 
    private IAccessRights accessRights;
    private IPropertiesSession propertiesSession;
    
    private final Map<String, Object> repository;
	private final Daos daos;

	public DocumentCommitContext() {
        // The logger starts as a DummyLogger, so getLogger is non-null until setLogger is given
        // null, while historyChangesLogger stays null until set.
        logger = new DummyLogger();
        repository = new HashMap<String, Object>();
        daos = new Daos();
	}
	
    /**
     * Only the Daos are closed; the session and loggers are left to whoever supplied them.
     */
    public void close() {
    	daos.close();
    }

    public ILogger getLogger() {
        return logger;
    }
    
    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public IHistoryChangesLogger getHistoryChangesLogger() {
        return historyChangesLogger;
    }
    
    public void setHistoryChangesLogger(IHistoryChangesLogger logger) {
    	historyChangesLogger = logger;
    }
    
    public ISession getSession() {
        return session;
    }

    public void setSession(ISession session) {
        this.session = session;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    /**
     * Derived from getCommitTime on each call, so it follows any later setCommitTime.
     */
    public Date getCommitDate() {
        return DateTime.trimDate(getCommitTime());
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }

    public long getDocumentRef() {
        return documentRef;
    }

    public void setDocumentRef(long documentRef) {
        this.documentRef = documentRef;
    }

    public long getRootDocumentRef() {
        return rootDocumentRef;
    }

    public void setRootDocumentRef(long rootDocumentRef) {
        this.rootDocumentRef = rootDocumentRef;
    }

    public long getUserRef() {
        return userRef;
    }

    public void setUserRef(long userRef) {
        this.userRef = userRef;
    }

    public long getLocationRef() {
        return locationRef;
    }

    public void setLocationRef(long locationRef) {
        this.locationRef = locationRef;
    }

    public IDocumentCommitConfig getConfig() {
        return config;
    }

    public void setConfig(IDocumentCommitConfig config) {
        this.config = config;
    }
    
    public IAccessRights getAccessRights() {
        return accessRights;
    }

    public void setAccessRights(IAccessRights accessRights) {
        this.accessRights = accessRights;
    }
    
    public IPropertiesSession getPropertiesSession() {
        return propertiesSession;
    }

    public void setPropertiesSession(IPropertiesSession propertiesSession) {
        this.propertiesSession = propertiesSession;
    }
    
    /**
     * Returns the map itself, not a copy, so entries put by any caller stay visible to all others
     * for the life of the context.
     */
    public Map<String, Object> getRepository() {
    	return repository;
    }

    public Daos getDaos() {
    	return daos;
    }
}
