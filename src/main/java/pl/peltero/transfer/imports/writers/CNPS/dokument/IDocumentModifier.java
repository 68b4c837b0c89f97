/*
 * Hooks that adjust an imported document in three phases: header, then items, then VAT footer.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument;

import pl.peltero.transfer.imports.entities.dokument.Dokument;

public interface IDocumentModifier extends AutoCloseable {
    void modifyHeader(Dokument document) throws Exception;
    void modifyPositions(Dokument document) throws Exception;
    void modifyFooter(Dokument document);
}
