/*
 * Handles one reference sale node: fields are bound onto a single ReferenceSale through
 * BeanSetter, and the "positions" child is routed to a handler that fills the same object's
 * position list. onSaveEntity hands it to the entity writer and onClearEntity resets it, at times
 * set by BaseEntityHandler.
 */
package pl.peltero.transfer.imports.handlers.referencesale;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.referencesale.ReferenceSale;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReferenceSaleHandler extends BaseEntityHandler {
	
	/**
	 * Reused across nodes and cleared in place; the positions handler keeps a reference to it.
	 */
	private ReferenceSale referenceSale = new ReferenceSale();

	public ReferenceSaleHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, referenceSale);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("positions", new ReferenceSalePositionsHandler(referenceSale));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(referenceSale);
	}

	@Override
	public void onClearEntity() {
		referenceSale.clear();
	}

}
