/*
 * Fills a Uzytkownik owned by the caller from a nested element, using BeanSetter. Unlike
 * UzytkownikHandler, it neither writes nor clears the object; that is left to whoever passed it
 * in.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Uzytkownik;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class UzytkownikNodeHandler implements INodeHandler{

	/**
	 * Set once in the constructor; every setter registered below writes into it.
	 */
	private final Uzytkownik uzytk;
	
	public UzytkownikNodeHandler(Uzytkownik uzytk) {
		this.uzytk = uzytk;
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, uzytk);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() {
	}
}
