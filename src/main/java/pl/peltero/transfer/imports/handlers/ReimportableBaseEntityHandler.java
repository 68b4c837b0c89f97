/*
 * Entity handler base whose canProcess always returns true; subclasses pass their writer and
 * import straight up to BaseEntityHandler.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class ReimportableBaseEntityHandler extends BaseEntityHandler {

	public ReimportableBaseEntityHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public boolean canProcess() {
		return true;
	}
}
