/*
 * Decides from a document header whether an imported document may be committed.
 */
package pl.peltero.transfer.imports.writers.XNPS.document;

import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;

public interface IDocumentCommitAfterImportConfigChecker {

	boolean canCommit(Naglowek header) throws Exception;
}
