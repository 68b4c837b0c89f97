/*
 * Builds and writes one CommissionValue per entity node and extends ReimportableBaseEntityHandler.
 * The date node fills calDdata, onSaveEntity copies it into date and writes the bean, and
 * onClearEntity resets both.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.CommissionValue;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Handler dla encji wartosci prowizyjnej.
 */
public class CommissionValueHandler extends ReimportableBaseEntityHandler {

	private final CommissionValue commissionValue = new CommissionValue();
	private final Calendar calDdata = Calendar.getInstance();

	public CommissionValueHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, commissionValue);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("date", new DateTimeHandler(calDdata));
	}

	/**
	 * Runs before onClearEntity, so the calendar still holds this entity's date. If the date node
	 * was missing or incomplete, calDdata keeps the state left by the previous clear.
	 */
	public void onSaveEntity() throws Exception {
		commissionValue.setDate(calDdata.getTime());
		entityWriter.write(commissionValue);
	}

	public void onClearEntity() {
		commissionValue.clear();
		calDdata.clear();
	}
}
