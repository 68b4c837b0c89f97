/*
 * A pass-through for a products node. It reads no fields and only registers a product handler that
 * appends into the product list of the carrier given in the constructor.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AvisoCarrier;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class AvisoProductsHandler implements INodeHandler {

	private final AvisoCarrier carrier;

	AvisoProductsHandler(AvisoCarrier carrier) {
		super();
		this.carrier = carrier;
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The list is fetched once, when handlers are registered, not at each product.
		handlers.register("product", new AvisoProductHandler(carrier.getProducts()));
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}
}
