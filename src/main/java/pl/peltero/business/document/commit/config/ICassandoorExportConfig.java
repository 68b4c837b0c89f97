/*
 * Decides per document type whether a document may be exported.
 */
package pl.peltero.business.document.commit.config;

import pl.peltero.business.document.DocumentType;

public interface ICassandoorExportConfig {

	boolean isDocumentExportable(DocumentType documentType);
	
}
