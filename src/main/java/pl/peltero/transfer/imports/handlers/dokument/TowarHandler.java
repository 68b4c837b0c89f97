/*
 * Fills one caller-supplied Towar. BeanSetter binds all of its fields to the parser, so matching
 * child values are written into that object. There are no child handlers and no start or end work.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class TowarHandler implements INodeHandler {

	/**
	 * The caller owns this object and the handler never clears it, so a second matching element
	 * overwrites the same fields.
	 */
	private final Towar towar;
	
	public TowarHandler(Towar towar){
		this.towar = towar;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields,towar);
	}
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}
	public void onStart(Attributes atts) {}
	public void onEnd() {}
}
