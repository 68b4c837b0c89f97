/*
 * Builds a Stan from the node's bean fields and reads the "date" child into a Calendar through
 * DateTimeHandler. onSaveEntity sets that time on the Stan and writes it. onClearEntity resets
 * both so the next node starts empty.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Stan;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StanHandler extends BaseEntityHandler {

	private final Stan stan = new Stan();

	/**
	 * Receives the parsed "date" value; it is kept apart from stan until save.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public StanHandler(IEntityWriter ew, Import imp) {
		super(ew, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, stan);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("date", new DateTimeHandler(calendar));
	}

	@Override
	public void onSaveEntity() throws Exception {
		// Set before writing because the date has been held only in calendar until now.
		stan.setDate(calendar.getTime());
		entityWriter.write(stan);
	}

	@Override
	public void onClearEntity() {
		stan.clear();
		calendar.clear();
	}

}
