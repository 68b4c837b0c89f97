/*
 * Imports cashier shift operation type records. Fields from each record are written into one
 * reused CashierShiftOpType, which is passed to the entity writer on save and reset on clear. No
 * child node handlers are registered.
 */
package pl.peltero.transfer.imports.handlers.cashiershiftstats;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftOpType;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CashierShiftOpTypeHandler extends ReimportableBaseEntityHandler {
	/**
	 * One instance serves every record. onClearEntity resets it so that values from one record do
	 * not carry into the next.
	 */
	private final CashierShiftOpType opType = new CashierShiftOpType();

	public CashierShiftOpTypeHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void onClearEntity() {
		opType.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(opType);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, opType);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}
}
