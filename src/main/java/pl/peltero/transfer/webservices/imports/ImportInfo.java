/*
 * Mutable holder pairing an import type with a document type; both stay null until set.
 */
package pl.peltero.transfer.webservices.imports;

import pl.peltero.business.document.DocumentType;

public class ImportInfo
{
	private ImportType importType;

	public ImportType getImportType()
	{
		return importType;
	}

	public void setImportType(ImportType importType)
	{
		this.importType = importType;
	}

	private DocumentType documentType;

	public DocumentType getDocumentType()
	{
		return documentType;
	}

	public void setDocumentType(DocumentType documentType)
	{
		this.documentType = documentType;
	}
}
