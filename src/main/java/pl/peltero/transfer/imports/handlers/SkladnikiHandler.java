/*
 * Container node for a Towar's components. It has no fields of its own and registers a
 * SkladnikHandler for the "skladnik" child, passing along the same Towar so each component lands
 * in that Towar's list.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class SkladnikiHandler implements INodeHandler {

	private final Towar towar;

	SkladnikiHandler(Towar towar) {
		this.towar = towar;
	}

	@Override
	public void onEnd() {}

	@Override
	public void onStart(Attributes atts) {}

	@Override
	public void registerFields(IFieldRegisterer fields) {}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// A new SkladnikHandler is built on each registration call, all adding to the same Towar.
		handlers.register("skladnik", new SkladnikHandler(towar));
	}
}
