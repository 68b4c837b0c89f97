/*
 * Collects one attribute value: the nested wartosc_atrybutu node fills a shared AtrybutWartosci
 * through AtrybutWartoscHandler, and when the enclosing node ends, that value is attached to the
 * AtrybutTowary given in the constructor.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutTowary;
import pl.peltero.transfer.imports.entities.AtrybutWartosci;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class AtrybutWartosciHandler implements INodeHandler {

	/**
	 * This instance is reused for every node. onEnd hands over a clone and then clears it, so each
	 * node starts empty.
	 */
	private final AtrybutWartosci atrybutWartosci = new AtrybutWartosci();
	private final AtrybutTowary atrybutTowary; 

	public AtrybutWartosciHandler(AtrybutTowary _atrybutTowary) {
		super();
		atrybutTowary = _atrybutTowary;
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void onEnd() throws CloneNotSupportedException {
		atrybutTowary.setAtrybutWartosci((AtrybutWartosci) atrybutWartosci.clone());
		atrybutWartosci.clear();
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("wartosc_atrybutu",new AtrybutWartoscHandler(atrybutWartosci));
	}

	public void onStart(Attributes atts) {
	}
}
