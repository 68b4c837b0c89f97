/*
 * Fills one StatusPrzetwarzaniaDokumentu bean from the node's fields by bean-property name and
 * registers no child handlers. onSaveEntity writes the bean and onClearEntity empties it, so the
 * same instance is reused for every node.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusPrzetwarzaniaDokumentu;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StatusPrzetwarzaniaDokumentuHandler extends BaseEntityHandler {

	/**
	 * Every setter from registerFields writes into this single instance until it is cleared.
	 */
	private final StatusPrzetwarzaniaDokumentu status = new StatusPrzetwarzaniaDokumentu();

	public StatusPrzetwarzaniaDokumentuHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, status);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(status);
	}

	@Override
	public void onClearEntity() {
		status.clear();
	}

}
