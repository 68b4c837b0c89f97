/*
 * Collects receipt positions into a list supplied by the caller: each position node's fields are
 * bound onto one reused Pozycja, and nested position infos go to a ReceiptPositionInfoHandler.
 * onEnd appends a clone of the position and then clears it.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.receipts.Pozycja;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PozycjaHandler implements INodeHandler {

	private final List<Pozycja> pozycje;
	private final Pozycja poz = new Pozycja();
	
	public PozycjaHandler(List<Pozycja> pozycje) {
		this.pozycje = pozycje;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, poz);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// Infos under "receiptpositioninfos" are added to the working position's own list, so they
		// are already in it when onEnd clones the position.
		handlers.register("receiptpositioninfos", 
				new SimpleListHandler("receiptpositioninfo",
						new ReceiptPositionInfoHandler(poz.getReceiptpositioninfos())));
	}

	@Override
	public void onEnd() throws Exception {
		pozycje.add((Pozycja) poz.clone());
		poz.clear();
	}

	@Override
	public void onStart(Attributes atts) {
		
	}

}
