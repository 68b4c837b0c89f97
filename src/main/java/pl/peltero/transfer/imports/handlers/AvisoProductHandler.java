/*
 * Turns each product node into an AvisoProduct appended to the list from the caller. Fields go
 * into a reused bean, and each end adds a clone, because the bean itself is cleared right
 * afterwards.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AvisoProduct;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class AvisoProductHandler implements INodeHandler {

	private final AvisoProduct product = new AvisoProduct();
	private final List<AvisoProduct> products;

	/**
	 * Package-private; AvisoProductsHandler passes the carrier's product list here.
	 */
	AvisoProductHandler(List<AvisoProduct> products) {
		super();
		this.products = products;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, product);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() throws Exception {
		products.add((AvisoProduct) product.clone());
		product.clear();
	}
}
