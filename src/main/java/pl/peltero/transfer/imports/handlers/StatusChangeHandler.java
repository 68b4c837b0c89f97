/*
 * Maps a node's fields onto a StatusChange bean and collects the "changedate" child in a separate
 * Calendar through DateTimeHandler. On save that time is copied into changedate before the bean is
 * written. Clearing resets both bean and calendar so the next node starts empty.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusChange;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StatusChangeHandler extends BaseEntityHandler {

	public StatusChangeHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	private final StatusChange statusChange = new StatusChange();

	/**
	 * Holds the parsed "changedate" value until onSaveEntity copies it onto statusChange.
	 */
	private final Calendar calDdata = Calendar.getInstance();

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, statusChange);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("changedate", new DateTimeHandler(calDdata));
	}

	@Override
	public void onSaveEntity() throws Exception {
		// The child node's value reaches only calDdata, so it is copied onto the bean here, before
		// the write.
		statusChange.setChangedate(calDdata.getTime());
		entityWriter.write(statusChange);
	}

	@Override
	public void onClearEntity() {
		statusChange.clear();
		calDdata.clear();
	}

}
