/*
 * Routes the referenced-documents container of one position. It stores nothing itself. Each nested
 * dokument or document element goes to a PowiazanyDokumentHandler that appends to the given
 * Pozycja's referenced-document list.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PowiazaneDokumentyHandler implements INodeHandler {

	private final Pozycja poz;

	public PowiazaneDokumentyHandler(Pozycja poz) {
		this.poz = poz;
	}

	public void onStart(Attributes atts) {}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// Each name gets its own handler, and therefore its own buffer, but both add to the same
		// list.
		handlers.register("dokument", new PowiazanyDokumentHandler(poz
				.getPowiazanedokumenty()));
		handlers.register("document", new PowiazanyDokumentHandler(poz
				.getPowiazanedokumenty()));
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void onEnd() {
	}
}
