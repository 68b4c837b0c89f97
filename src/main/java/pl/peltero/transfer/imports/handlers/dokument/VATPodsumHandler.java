/*
 * Collects VAT summary rows into the caller's list. One reusable VATPodsum buffer has its fields
 * bound to the parser. At each element end a copy of the buffer is appended and the buffer is
 * reset for the next row.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class VATPodsumHandler implements INodeHandler{

	private final List<VATPodsum> stopka;

	private final VATPodsum podsum = new VATPodsum();
	
	public VATPodsumHandler(List<VATPodsum> stopka){
		this.stopka = stopka;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields,podsum);
	}

	public void onEnd() throws Exception {
		// The clone has to come before the clear. Adding podsum itself would put one shared object
		// in the list, and clear would wipe the row just stored.
		stopka.add((VATPodsum)podsum.clone());
		podsum.clear();
	}
	
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}

	public void onStart(Attributes atts) {}
}
