/*
 * Builds an InfoGrTow record whose fields are bound through BeanSetter onto a reused instance,
 * while a date child is collected separately in a calendar. On save the calendar time is copied
 * into the record before it is written, and clearing resets both.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InfoGrTow;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class InfoGrTowHandler extends
		ReimportableBaseEntityHandler {

	public InfoGrTowHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	private final InfoGrTow info = new InfoGrTow();
	private final Calendar calendar = Calendar.getInstance();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, info);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("date", new DateTimeHandler(calendar));
	}

	@Override
	public void onSaveEntity() throws Exception {
		// Set here rather than by a field setter, because the date arrives as a child element and
		// not as a simple field.
		info.setDate(calendar.getTime());
		entityWriter.write(info);
	}

	@Override
	public void onClearEntity() {
		info.clear();
		calendar.clear();
	}
}
