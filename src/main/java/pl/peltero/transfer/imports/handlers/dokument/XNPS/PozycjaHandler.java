/*
 * Collects XNPS document positions. One reusable Pozycja buffer receives the element's fields
 * through BeanSetter, plus its nested referenced documents and position infos. At each element end
 * a copy goes into the caller's list and the buffer is cleared.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.handlers.SimpleEntityListHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PozycjaHandler implements INodeHandler {

	private final List<Pozycja> pozycje;
	private final Pozycja poz = new Pozycja();
	
	public PozycjaHandler(List<Pozycja> pozycje){
		this.pozycje = pozycje;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields,poz);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// Referenced documents are accepted under both the Polish and the English container name,
		// and both handlers write into the buffer poz.
		handlers.register("powiazanedokumenty", new PowiazaneDokumentyHandler(poz));
		handlers.register("reference_documents", new PowiazaneDokumentyHandler(poz));
		// Position infos arrive as document_position_info entries inside document_position_infos.
		// The SimpleEntityListHandler is given the buffer's info list and a DocumentPositionInfo
		// instance.
		handlers.register("document_position_infos", new SimpleListHandler(
				"document_position_info", new SimpleEntityListHandler<DocumentPositionInfo>(
						poz.getDocument_position_infos(), new DocumentPositionInfo())));
	}
	public void onEnd() throws Exception {
		// Cloning before clear keeps each stored position separate from the buffer reused for the
		// next element.
		pozycje.add((Pozycja)poz.clone());
		poz.clear();
	}
	
	public void onStart(Attributes atts) {}
}
