/*
 * Routes the positions node of a receipt. It binds no fields and does nothing on start or end; it
 * only registers a PozycjaHandler for each "pozycja" child, which appends to the Paragon's
 * position list.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.receipts.Paragon;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class PozycjeHandler implements INodeHandler {

	/**
	 * The receipt whose position list the child handler fills.
	 */
	private final Paragon paragon;
	
	public PozycjeHandler(Paragon paragon) {
		this.paragon = paragon;
	}
	
	@Override
	public void onStart(Attributes atts) {
		
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("pozycja", new PozycjaHandler(paragon.getPozycje()));
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
	
	}

	@Override
	public void onEnd() {
		
	}

}
