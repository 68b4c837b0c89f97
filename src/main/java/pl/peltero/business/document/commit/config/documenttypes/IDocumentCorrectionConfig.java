/*
 * Contract for asking whether a correction may increase quantities for a document type.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import pl.peltero.business.document.DocumentType;

public interface IDocumentCorrectionConfig {
  public boolean isQuantityRisingAllowedForDocumentType(DocumentType dt);
}
