/*
 * Reads a cancellation command into one reusable DocumentCancellationCommand whose fields are
 * bound through BeanSetter. The onSaveEntity and onClearEntity overrides of the BaseEntityHandler
 * hooks hand the filled object to the entity writer and reset it for the next command.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentCancellationCommand;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentCancellationCommandHandler extends BaseEntityHandler {

	private final DocumentCancellationCommand cancellation = new DocumentCancellationCommand();

	public DocumentCancellationCommandHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, cancellation);
	}
	
	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		// The writer receives the shared instance rather than a copy, and onClearEntity later
		// resets that same object.
		entityWriter.write(cancellation);
	}
	
	@Override
	public void onClearEntity() {
		cancellation.clear();
	}
}
