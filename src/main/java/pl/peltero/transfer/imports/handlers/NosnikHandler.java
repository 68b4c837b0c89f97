/*
 * Builds one AvisoCarrier per matching element and appends it to a list supplied by the parent.
 * Fields are bound through BeanSetter, and a products child is handled by an AvisoProductsHandler
 * that works on the same buffer.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AvisoCarrier;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class NosnikHandler implements INodeHandler {
	NosnikHandler(List<AvisoCarrier> carriers) {
		this.carriers = carriers;
	}
	
	private final AvisoCarrier carrier = new AvisoCarrier();
	private final List<AvisoCarrier> carriers;
	
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, carrier);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("products", new AvisoProductsHandler(carrier));
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() throws Exception {
		// A clone is appended because the buffer shared with the products handler is cleared next
		// and reused for the following carrier.
		carriers.add((AvisoCarrier)carrier.clone());
		carrier.clear();
	}
}
