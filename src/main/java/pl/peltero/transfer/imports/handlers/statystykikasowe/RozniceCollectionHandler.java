/*
 * Collects repeated roznica child elements into the list held by a RozniceKasjerskie bean. The
 * outer handler only registers an inner handler for roznica; its own hooks are empty. The inner
 * handler fills one reusable RoznicaKasjerska through BeanSetter. At each element end it appends a
 * clone to the list and clears the working object.
 */
package pl.peltero.transfer.imports.handlers.statystykikasowe;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.statystykikasowe.RoznicaKasjerska;
import pl.peltero.transfer.imports.entities.statystykikasowe.RozniceKasjerskie;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class RozniceCollectionHandler implements INodeHandler {

	private class RoznicaHandler implements INodeHandler {

		private final List<RoznicaKasjerska> roznice;
		private final RoznicaKasjerska roznica;

		public RoznicaHandler(List<RoznicaKasjerska> roznice) {
			this.roznice = roznice;
			roznica = new RoznicaKasjerska();
		}

		@Override
		public void onEnd() throws Exception {
			// A clone is needed because roznica is reused. Adding it directly would put the same
			// object into the list for every element, and the clear() that follows would wipe the
			// stored entry.
			roznice.add((RoznicaKasjerska) roznica.clone());
			roznica.clear();
		}

		@Override
		public void onStart(Attributes atts) {
		}

		@Override
		public void registerFields(IFieldRegisterer fields) {
			BeanSetter.registerAllFields(fields, roznica);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers) {
		}

	}

	private final RozniceKasjerskie roznice;

	public RozniceCollectionHandler(RozniceKasjerskie roznice) {
		this.roznice = roznice;
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The list reference is read from roznice at registration time. The parent must keep this
		// RozniceKasjerskie instance so that the list filled here is the one it writes.
		handlers.register("roznica", new RoznicaHandler(roznice.getRoznice()));
	}

}
