/*
 * Builds a KursPlatnosci record whose fields come through BeanSetter and whose date comes from a
 * data child element parsed into a calendar. Save copies the calendar time into the record and
 * writes it, and clearing empties both.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KursPlatnosci;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KursPlatnosciHandler extends BaseEntityHandler {

	public KursPlatnosciHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
		// This call runs after the field initializers, so both the record and the calendar already
		// exist. It puts the first record into the same cleared state that later records get from
		// onClearEntity.
		onClearEntity();
	}

	private final KursPlatnosci kursPlatnosci = new KursPlatnosci();
	private final Calendar calendar = Calendar.getInstance();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, kursPlatnosci);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("data", new DateTimeHandler(calendar));
	}

	@Override
	public void onSaveEntity() throws Exception {
		kursPlatnosci.setData(calendar.getTime());
		entityWriter.write(kursPlatnosci);
	}
	 
	@Override
	public void onClearEntity() {
		kursPlatnosci.clear();
		calendar.clear();
	}
}
