/*
 * Fills one reusable Skladnik from each element's fields. When the element ends, it appends a copy
 * to the owning Towar's component list and clears the buffer. The package-private constructor ties
 * it to the Towar handed in by SkladnikiHandler.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Skladnik;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class SkladnikHandler implements INodeHandler {

	private final Skladnik skladnik = new Skladnik();

	private final Towar towar;

	SkladnikHandler(Towar towar) {
		this.towar = towar;
	}

	@Override
	public void onStart(Attributes atts) {}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, skladnik);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {}

	@Override
	public void onEnd() throws Exception {
		// Copy first, then clear; without the clone all list entries would share one object and
		// end up empty.
		towar.getSkladnikList().add((Skladnik) skladnik.clone());
		skladnik.clear();
	}
}
