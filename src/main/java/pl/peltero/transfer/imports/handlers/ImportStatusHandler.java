/*
 * Gathers one import-status record into a single reused ImportStatus and hands it to the entity
 * writer. The element has no direct fields of its own. The header, client and execution child
 * handlers each fill parts of that shared object, and onClearEntity empties it between records.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ImportStatus;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ImportStatusHandler extends
		ReimportableBaseEntityHandler {

	public ImportStatusHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	/**
	 * Never replaced, only cleared, so the child handlers created during registration keep filling
	 * this same instance.
	 */
	private final ImportStatus importStatus = new ImportStatus();

	public void registerFields(IFieldRegisterer fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("header", new ImportStatusHeaderHandler(importStatus));
		handlers.register("client", new ImportStatusClientHandler(importStatus));
		handlers.register("execution", new ImportStatusExecutionHandler(importStatus));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(importStatus);
	}

	@Override
	public void onClearEntity() {
		importStatus.clear();
	}
}
