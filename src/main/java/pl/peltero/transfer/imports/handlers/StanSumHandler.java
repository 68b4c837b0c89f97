/*
 * Gathers every "stan" child of a node into one StanSum and writes it as a single entity on save.
 * Inside this class, the name StanHandler refers to the nested class, not the top-level handler.
 * For each element the nested handler fills a reusable Stan and Calendar, copies the date into the
 * Stan, appends a clone to the StanSum's items and clears both. onClearEntity empties the StanSum
 * for the next node.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Stan;
import pl.peltero.transfer.imports.entities.StanSum;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public final class StanSumHandler extends BaseEntityHandler {

	public class StanHandler implements INodeHandler {

		/**
		 * Items are added to the StanSum given here; the outer class passes its own stansum.
		 */
		public StanHandler(StanSum stansum) {
			this.stansum = stansum;
		}

		private StanHandler() {
			this(new StanSum());
		}

		@Override
		public void onStart(Attributes atts) {}

		@Override
		public void registerFields(IFieldRegisterer fields) {
			BeanSetter.registerAllFields(fields, stan);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
			handlers.register("date", new DateTimeHandler(calendar));
		}

		@Override
		public void onEnd() throws Exception {
			// The date is set before cloning so the copy carries it; the Stan and calendar are
			// then reset so the next element starts from cleared state.
			stan.setDate(calendar.getTime());
			stansum.getItems().add((Stan) stan.clone());
			stan.clear();
			calendar.clear();
		}
		private final Stan stan = new Stan();
		private final Calendar calendar = Calendar.getInstance();
		private final StanSum stansum;
	}

	public StanSumHandler(IEntityWriter ew, Import imp) {
		super(ew, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// A new nested handler is made per registration call, all adding to the same stansum.
		handlers.register("stan", new StanHandler(stansum));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(stansum);
	}

	@Override
	public void onClearEntity() {
		stansum.clear();
	}

	private final StanSum stansum = new StanSum();


}
