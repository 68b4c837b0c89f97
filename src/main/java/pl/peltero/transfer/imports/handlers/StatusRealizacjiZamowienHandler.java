/*
 * Fills one StatusRealizacjiZamowienia bean from the node's fields by bean-property name, with no
 * child handlers. onSaveEntity writes the bean and onClearEntity empties it, so one instance
 * carries each node in turn.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusRealizacjiZamowienia;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class StatusRealizacjiZamowienHandler extends BaseEntityHandler {

	/**
	 * Shared by every node this handler sees; it is valid between the field setters and the clear
	 * that follows a save.
	 */
	private final StatusRealizacjiZamowienia status = new StatusRealizacjiZamowienia();

	public StatusRealizacjiZamowienHandler(IEntityWriter entityWriter, Import imp) {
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
	public void onClearEntity(){
		status.clear();
	}
}
