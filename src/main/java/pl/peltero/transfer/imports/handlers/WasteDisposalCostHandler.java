/*
 * Imports WasteDisposalCost records, with simple fields set through BeanSetter. The "begindate"
 * and "enddate" elements are parsed by DateTimeHandler into calBeginDate and calEndDate.
 * onSaveEntity copies both dates into the entity just before it goes to the entity writer, and
 * onClearEntity resets the entity and both calendars.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WasteDisposalCost;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class WasteDisposalCostHandler extends BaseEntityHandler {

	private final WasteDisposalCost wasteDisposalCost = new WasteDisposalCost();
	/**
	 * The date child handlers write into these Calendar objects, which live as long as this
	 * handler and are reused for each record.
	 */
	private final Calendar calBeginDate = Calendar.getInstance();
	private final Calendar calEndDate = Calendar.getInstance();
	
	public WasteDisposalCostHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void onClearEntity() {
		// Clearing the calendars here means a record without a begin or end element is not handed
		// the previous record's date.
		calBeginDate.clear();
		calEndDate.clear();
		wasteDisposalCost.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		wasteDisposalCost.setBegindate(calBeginDate.getTime());
		wasteDisposalCost.setEnddate(calEndDate.getTime());
		entityWriter.write(wasteDisposalCost);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, wasteDisposalCost);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("begindate", new DateTimeHandler(calBeginDate));
		handlers.register("enddate", new DateTimeHandler(calEndDate));
	}
}
