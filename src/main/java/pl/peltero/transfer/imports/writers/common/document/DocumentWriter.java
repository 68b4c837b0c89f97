/*
 * Resolves the definition of an import document type by building a DocumentType key from its type
 * and subtype and looking it up in the shared DocumentTypeDefinitions instance.
 */
package pl.peltero.transfer.imports.writers.common.document;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class DocumentWriter implements IEntityWriter {
    public DocumentTypeDefinition getDocumentTypeDefinition(DocumentTypes docType) {
        // dla Correction "podtyp podtypu" ustawiony na sztywno na 0
        Integer subSubType = null;
        if (DocumentTypes.Correction.equalType(docType))
            subSubType = 0;

        // For every type other than Correction, the third part of the key stays null.
        DocumentType dt = new DocumentType(docType.type(), docType.subType(), subSubType);
        return DocumentTypeDefinitions.getInstance().get(dt);
    }

}
