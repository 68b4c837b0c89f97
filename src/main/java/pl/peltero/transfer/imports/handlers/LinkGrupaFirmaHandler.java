/*
 * Maps an element's fields onto one reused LinkGrupaFirma through BeanSetter; the element has no
 * child handlers. Save passes that object to the entity writer. onClearEntity empties the shared
 * instance, and it is the only reset between records.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.LinkGrupaFirma;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class LinkGrupaFirmaHandler extends
		BaseEntityHandler {

	public LinkGrupaFirmaHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	private final LinkGrupaFirma link = new LinkGrupaFirma();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, link);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(link);
	}
	@Override
	public void onClearEntity() {
		link.clear();
	}
}
