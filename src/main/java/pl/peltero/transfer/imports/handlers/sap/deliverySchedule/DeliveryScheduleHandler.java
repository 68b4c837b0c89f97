/*
 * Parses a delivery-schedule element into one reusable DeliverySchedule bean. Its plain fields are
 * bound through BeanSetter, and nested ztermsdlt elements go into the bean's term list.
 * onSaveEntity writes the bean and onClearEntity resets it, so the same instance serves the next
 * record.
 */
package pl.peltero.transfer.imports.handlers.sap.deliverySchedule;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.sap.deliverySchedule.DeliverySchedule;
import pl.peltero.transfer.imports.entities.sap.deliverySchedule.DeliveryScheduleTerm;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleEntityListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DeliveryScheduleHandler extends BaseEntityHandler {

	/**
	 * One instance serves every record. The term handler keeps a reference to its term list, so
	 * this field must not be reassigned after registration.
	 */
	private DeliverySchedule schedule = new DeliverySchedule();

	public DeliveryScheduleHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, schedule);

	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The list is taken from getTerms() when the handler is registered. Terms parsed later
		// land in that list object.
		handlers.register("ztermsdlt", new SimpleEntityListHandler<DeliveryScheduleTerm>(schedule.getTerms(),
				new DeliveryScheduleTerm()));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(schedule);
	}

	@Override
	public void onClearEntity() {
		schedule.clear();
	}

}
