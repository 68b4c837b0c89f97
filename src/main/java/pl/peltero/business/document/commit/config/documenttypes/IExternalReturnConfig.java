/*
 * Contract for the external return flags: packaging issue creation and commit, correction
 * blocking, and zero-position removal.
 */
package pl.peltero.business.document.commit.config.documenttypes;

public interface IExternalReturnConfig {
  boolean createWok();
  
  boolean commitWok();
  
  boolean isCorrectionWithAggregateReturnInvoiceReferenceBlocked();
  
  boolean removeZeroPositionsForImportedDocuments();
}
