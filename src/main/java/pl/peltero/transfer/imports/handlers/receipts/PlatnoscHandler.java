/*
 * Collects payments into a list supplied by the caller: the fields of each payment node are bound
 * onto one reused Platnosc, and onEnd appends a clone of it to the list and then clears it for the
 * next node.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.receipts.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PlatnoscHandler implements INodeHandler {

	private final List<Platnosc> platnosci;
	private final Platnosc platnosc = new Platnosc();
	
	public PlatnoscHandler(List<Platnosc> platnosci) {
		this.platnosci = platnosci;
	}
	
	@Override
	public void onEnd() throws Exception {
		// The working object is refilled for every payment, so the list gets its clone() result
		// rather than the object itself.
		platnosci.add((Platnosc) platnosc.clone());
		platnosc.clear();
	}

	@Override
	public void onStart(Attributes atts) {
		
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, platnosc);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}
}
