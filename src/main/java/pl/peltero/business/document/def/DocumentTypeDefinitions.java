/*
 * Lazily loads document type definitions through the Oracle DAO and caches them per DocumentType
 * in a singleton that owns its own Session. getInstance builds the singleton on first use. close,
 * inherited from ConnectionDependentSingleton, releases the session and the DAO and clears the
 * instance, so the next getInstance starts with a fresh session and an empty cache.
 */
package pl.peltero.business.document.def;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.def.oracle.OracleDocumentTypeDefinitionDao;
import pl.peltero.db.ConnectionDependentSingleton;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

public final class DocumentTypeDefinitions extends ConnectionDependentSingleton {
	private static DocumentTypeDefinitions instance = null;

	private final Session session;
	private final IDocumentTypeDefinitionDao dao;
	private final Map<DocumentType, DocumentTypeDefinition> definitions;

	private DocumentTypeDefinitions() {
		try {
			this.session = new Session();
			this.dao = new OracleDocumentTypeDefinitionDao(this.session);
			this.definitions = new HashMap<DocumentType, DocumentTypeDefinition>();
		}
		catch (SQLException e) {
			// Checked SQL errors raised while opening the session or preparing the queries become
			// unchecked errors that carry the stack trace as text.
			throw new RuntimeException(StackTrace.toString(e));
		}
	}

	public DocumentTypeDefinition get(DocumentType type) {
		DocumentTypeDefinition def = this.definitions.get(type);
		if (def == null) {
			try {
				def = this.dao.getDocumentTypeDefinition(type);
			}
			catch(SQLException e) {
				throw new RuntimeException(StackTrace.toString(e));
			}
			// Only non-null definitions reach the cache, because the Oracle DAO throws when no row
			// exists. Each type is read from the database at most once until close.
			this.definitions.put(type, def);
		}
		return def;
	}

	public static DocumentTypeDefinitions getInstance() {
		if (instance == null) {
			instance = new DocumentTypeDefinitions();
		}
		return instance;
	}

	@Override
	protected void close() throws Exception {
		ResourceCloser.close(this.session);
		ResourceCloser.close(this.dao);
		instance = null;
	}
}
