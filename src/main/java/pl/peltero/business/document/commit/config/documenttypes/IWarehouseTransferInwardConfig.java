/*
 * Contract for inward transfer commit settings: the imported-document differences
 * sub-configuration, whose getter may throw SQLException, and switches for creating and committing
 * POK.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;

public interface IWarehouseTransferInwardConfig {

	IImportedDocumentDifferencesConfig getImportedDocumentDifferencesConfig() throws SQLException;

	boolean createPok();

	boolean commitPok();

}
