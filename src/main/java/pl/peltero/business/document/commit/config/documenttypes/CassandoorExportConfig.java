/*
 * Decides whether a committed document should be exported to Cassandoor by reading the export
 * setup branch again on every call. A global "Włączony" flag is checked first. If it is on, an
 * "all documents" flag is checked, and then a per-category flag chosen from the document's type
 * definition. isDocumentExportable stores the branch in a field that isDocumentExportableByType
 * then reads, so the private method must only run after that assignment. SQL failures become
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.ICassandoorExportConfig;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

/**
 * Konfiguracja algorytmu eksportu do Cassandoor.
 *
 * @see ICassandoorExportConfig.
 */
public class CassandoorExportConfig implements ICassandoorExportConfig {

  /**
   * Reassigned on each isDocumentExportable call and read by isDocumentExportableByType, which
   * depends on it already being set.
   */
  private SetupKey cassandoorDocumentExportKey;

  /**
   * czy dokument podlega eksport do Cassandoora.
   *
   * @param documentType typ dokumentu.
   */
  @Override
  public boolean isDocumentExportable(DocumentType documentType) {
    try {
      // Read fresh on every call, so setup changes apply without creating a new instance.
      cassandoorDocumentExportKey = new NewSetupKey().get("Parametry programu", "Dokumenty", "Eksport do Cassandoor'a");

      boolean isExportEnabled = cassandoorDocumentExportKey.get("Włączony").getBoolean();
      // Short-circuits, so when export is disabled the per-type keys are never read.
      if (isExportEnabled && isDocumentExportableByType(documentType)) {
        return true;
      }

    } catch (SQLException e) {
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }

    return false;
  }

  /**
   * czy config pozwala na eksport danego typu dokumentu.
   *
   * @param documentType dokument.
   * @throws SQLException w wyniku błędu SQL.
   */
  private boolean isDocumentExportableByType(DocumentType documentType) throws SQLException {
    SetupKey documentsToExportKey = cassandoorDocumentExportKey.get("Eksportowane dokumenty");
    // "Wszystkie dokumenty" overrides the category flags below.
    if (documentsToExportKey.get("Wszystkie dokumenty").getBoolean()) {
      return true;
    }

    DocumentTypeDefinition documentDefinition = DocumentTypeDefinitions.getInstance().get(documentType);
    // Only the Financial, Cash and Warehouse categories have flags. Any other category goes to
    // default and is not exported unless the all-documents flag is set.
    switch (documentDefinition.getCategory()) {
      case Financial:
        return documentsToExportKey.get("Finansowe").getBoolean();
      case Cash:
        return documentsToExportKey.get("Kasowe").getBoolean();
      case Warehouse:
        return documentsToExportKey.get("Magazynowe").getBoolean();
      default:
        return false;
    }
  }
}
