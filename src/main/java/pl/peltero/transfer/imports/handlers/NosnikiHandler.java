/*
 * Container handler with no fields and no start or end work. It registers a NosnikHandler for
 * carrier children and hands it the list returned by aviso.getCarriers(), which receives each
 * parsed carrier.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Aviso;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class NosnikiHandler implements INodeHandler {
	NosnikiHandler(Aviso aviso) {
		this.aviso = aviso;
	}
	
	private final Aviso aviso;
	
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("carrier", new NosnikHandler(aviso.getCarriers()));
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}

	public void registerFields(IFieldRegisterer fields) {
	}
}
