/*
 * Turns each referenced-document element into a PowiazanyDokument appended to the caller's list.
 * It uses one reusable buffer whose fields are bound through BeanSetter.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.PowiazanyDokument;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PowiazanyDokumentHandler implements INodeHandler {

	private final List<PowiazanyDokument> dokumenty;
	private final PowiazanyDokument dok = new PowiazanyDokument();

	public PowiazanyDokumentHandler(List<PowiazanyDokument> dokumenty) {
		this.dokumenty = dokumenty;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, dok);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onEnd() throws Exception {
		// A clone is stored and then the buffer is cleared. Storing dok itself would leave the
		// list holding one object that the clear and the next element overwrite.
		dokumenty.add((PowiazanyDokument) dok.clone());
		dok.clear();
	}

	public void onStart(Attributes atts) {}
}
