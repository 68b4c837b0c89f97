/*
 * Fills one caller-supplied Uzytkownik. BeanSetter binds all of its fields to the parser, so
 * matching child values go straight into that object. The handler has no child handlers and does
 * no start or end work.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Uzytkownik;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class UzytkownikHandler implements INodeHandler {

	/**
	 * The caller owns this object and it is never cleared here, so a repeated element overwrites
	 * it in place.
	 */
	private final Uzytkownik uzytk;
	
	public UzytkownikHandler(Uzytkownik uzytk){
		this.uzytk = uzytk;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields,uzytk);
	}
	
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}
	public void onStart(Attributes atts) {}
	public void onEnd() {}
}
