/*
 * Appends one Nominal per matching element to the nominaly list of the Platnosc passed in by the
 * parent handler. It fills a single buffer through BeanSetter.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Nominal;
import pl.peltero.transfer.imports.entities.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class NominalHandler implements INodeHandler {
	NominalHandler(Platnosc _platnosc) {
		platnosc = _platnosc;
	}
	
	private final Nominal nominal = new Nominal();
	private final Platnosc platnosc;
	
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, nominal);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() throws Exception {
		// The clone goes into the list because the buffer is cleared straight after and reused for
		// the next nominal element.
		platnosc.nominaly.add((Nominal)nominal.clone());
		nominal.clear();
	}
}
