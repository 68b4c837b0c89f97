/*
 * Builds one CommisionGroup per entity node. BeanSetter sets its fields, and DateTimeHandler
 * assembles its start date into calDdata. On save, the calendar time is copied into datefrom and
 * the bean is written; clearing resets both for the next group.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.CommisionGroup;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Handler dla encji Grupa Prowizji.
 */
public class CommissionGroupHandler extends BaseEntityHandler {

	private final CommisionGroup commisionGroup = new CommisionGroup();
	/**
	 * Shared with the datefrom DateTimeHandler, which sets it only when year, month and day are
	 * all present.
	 */
	private final Calendar calDdata = Calendar.getInstance();

	public CommissionGroupHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, commisionGroup);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("datefrom", new DateTimeHandler(calDdata));
	}

	public void onSaveEntity() throws Exception {
		commisionGroup.setDatefrom(calDdata.getTime());
		entityWriter.write(commisionGroup);
	}

	public void onClearEntity() {
		commisionGroup.clear();
		calDdata.clear();
	}
}
