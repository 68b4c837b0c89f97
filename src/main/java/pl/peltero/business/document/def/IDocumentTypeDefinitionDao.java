/*
 * Contract for loading one DocumentTypeDefinition by type. It is closeable so implementations can
 * release their queries.
 */
package pl.peltero.business.document.def;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;

public interface IDocumentTypeDefinitionDao extends AutoCloseable {

	DocumentTypeDefinition getDocumentTypeDefinition(DocumentType type) throws SQLException;
}
