/*
 * Hooks that adjust an imported document's header, info, positions and footer; implementations
 * must be closeable.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;

public interface IDocumentModifier extends AutoCloseable {
	void modifyHeader(Dokument dokument) throws Exception;

	void modifyDocumentInfo(Dokument dokument);

	void modifyPositions(Dokument dokument) throws Exception;

	void modifyFooter(Dokument dokument);
}
