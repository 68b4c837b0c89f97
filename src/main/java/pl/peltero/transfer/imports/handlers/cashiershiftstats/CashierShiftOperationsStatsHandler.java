/*
 * Collects per-operation statistics for a cashier shift. The outer handler has no fields or
 * start/end work of its own; it only routes each "operation" child element to an inner handler.
 * That inner handler fills one reused CashierShiftOpStats from the element's fields. At the
 * element's end it appends a clone to the list returned by the owning CashierShiftStats.
 */
package pl.peltero.transfer.imports.handlers.cashiershiftstats;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftOpStats;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftStats;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class CashierShiftOperationsStatsHandler implements INodeHandler {
	private class CashierShiftOperationStatsHandler implements INodeHandler {
		private final List<CashierShiftOpStats> operations;
		private final CashierShiftOpStats operation = new CashierShiftOpStats();

		public CashierShiftOperationStatsHandler(final List<CashierShiftOpStats> operations) {
			this.operations = operations;
		}

		@Override
		public void onEnd() throws Exception {
			// The object added is a clone because the same operation object is cleared and
			// refilled for the next element. Adding it directly would make every list entry the
			// same object, so two operation elements must yield two separate entries.
			operations.add((CashierShiftOpStats) operation.clone());
			operation.clear();
		}

		@Override
		public void onStart(Attributes atts) {
		}

		@Override
		public void registerFields(IFieldRegisterer fields) {
			BeanSetter.registerAllFields(fields, operation);
		}

		@Override
		public void registerNodeHandlers(IHandlerRegisterer handlers) {
		}
	}

	private final CashierShiftStats stats;

	public CashierShiftOperationsStatsHandler(final CashierShiftStats stats) {
		this.stats = stats;
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The list is fetched once, at registration. The inner handler then appends to that same
		// list object for every operation element.
		handlers.register("operation", new CashierShiftOperationStatsHandler(stats.getOperations()));
	}
}
