/*
 * Reads inward transfer commit settings under the MM+ setup key, which the constructor resolves
 * once. Each setting is loaded on first request and cached in a field where null means not yet
 * loaded, so later calls skip the setup read.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.actions.ImportedDocumentDifferencesConfig;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class WarehouseTransferInwardConfig implements IWarehouseTransferInwardConfig {

	private SetupKey documentKey;
	private ImportedDocumentDifferencesConfig importedDocumentDifferencesConfig;
	private Boolean createPok;
	private Boolean commitPok;

	public WarehouseTransferInwardConfig() throws SQLException {
		documentKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "MM+");
	}

	@Override
	public IImportedDocumentDifferencesConfig getImportedDocumentDifferencesConfig() throws SQLException {
		if (importedDocumentDifferencesConfig == null) {
			// SQLException propagates to the caller, as the interface method declares it.
			importedDocumentDifferencesConfig = new ImportedDocumentDifferencesConfig(
					documentKey.get("Tworzenie dokument\u00f3w nadwy\u017cek/niedobor\u00f3w"));
		}
		return importedDocumentDifferencesConfig;
	}

	@Override
	public boolean createPok() {
		if (createPok == null) {
			try {
				createPok = documentKey.get("Automatyczne generowanie przyj\u0119cia opakowa\u0144").getBoolean();
			} catch (Exception e) {
				// Any exception becomes an unchecked critical commit error, with the original kept
				// as its cause.
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return createPok;
	}

	@Override
	public boolean commitPok() {
		if (commitPok == null) {
			try {
				// The commit flag is a child of the create flag's key.
				commitPok = documentKey.get("Automatyczne generowanie przyj\u0119cia opakowa\u0144", "Ksi\u0119gowanie dokumentu po utworzeniu").getBoolean();
			} catch (Exception e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
		return commitPok;
	}

}
