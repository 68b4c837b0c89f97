/*
 * Container handler with no fields and no start or end work. It registers a NominalHandler for
 * nominal children and passes on the same Platnosc, so every nominal collected under this element
 * ends up in that object's nominaly list.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class NominalyHandler implements INodeHandler {
	NominalyHandler(Platnosc _platnosc) {
		platnosc = _platnosc;
	}
	
	private final Platnosc platnosc;
	
	public void registerFields(IFieldRegisterer fields) {
	}

	public void onEnd() {
	}

	public void onStart(Attributes atts) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("nominal", new NominalHandler(platnosc));
	}
}
