/*
 * Imports cashier shift statistics records. Plain fields go into a reused CashierShiftStats
 * through bean registration. The date, minbegintime and maxendtime child elements are parsed by
 * DateTimeHandler into three separate calendars, and the operations element adds to the stats'
 * operation list. On save, the calendar values are copied into the stats before it is written. On
 * clear, the stats and all three calendars are reset for the next record.
 */
package pl.peltero.transfer.imports.handlers.cashiershiftstats;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftStats;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CashierShiftStatsHandler extends ReimportableBaseEntityHandler {
	private final CashierShiftStats stats = new CashierShiftStats();
	/**
	 * These three calendars receive the date-time elements instead of the entity, so their values
	 * reach stats only through onSaveEntity.
	 */
	private Calendar date = Calendar.getInstance();
	private Calendar minbegintime = Calendar.getInstance();
	private Calendar maxendtime = Calendar.getInstance();

	public CashierShiftStatsHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void onClearEntity() {
		stats.clear();
		date.clear();
		minbegintime.clear();
		maxendtime.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		// The copy has to come before write, otherwise the written record would lack the three
		// parsed times.
		stats.setDate(date.getTDateTime());
		stats.setMinbegintime(minbegintime.getTDateTime());
		stats.setMaxendtime(maxendtime.getTDateTime());
		entityWriter.write(stats);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, stats);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("date", new DateTimeHandler(date));
		handlers.register("minbegintime", new DateTimeHandler(minbegintime));
		handlers.register("maxendtime", new DateTimeHandler(maxendtime));
		// This handler is given the same stats instance that onSaveEntity writes, so the parsed
		// operations end up in that record.
		handlers.register("operations", new CashierShiftOperationsStatsHandler(stats));
	}
}
