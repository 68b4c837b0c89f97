/*
 * Defines the contract for per-document-type adjustments to an imported document's header,
 * positions and VAT summary lines; it is AutoCloseable so implementations can release what they
 * hold.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.util.List;

import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

public interface IDocumentTypeSpecificModifier extends AutoCloseable {
	void modifyHeader(Naglowek header) throws Exception;
	void modifyPositions(List<Pozycja> positions) throws Exception;
	void modifyFooter(List<VATPodsum> footerItems) throws Exception;
}
