/*
 * Registers the body's child handlers at runtime. The import type, for the import's type version,
 * supplies the entities registerer that adds the entity handlers. When the body ends, the
 * controller is told the import is finished.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IDynamicRegNodeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;

public class BodyHandler implements IDynamicRegNodeHandler {

	private final Import imp;

	BodyHandler(Import imp) {
		super();
		this.imp = imp;
	}

	public void dynamicRegisterNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		imp.getImportType().getEntitiesRegisterer(imp.getImportTypeVersion()).registerEntities(handlers, imp);
	}

	public void onEnd() throws Exception {
		// When the controller is null, the end-of-import call is skipped.
		if (imp.getImportController() != null) imp.getImportController().onEndImport();
	}

	public void dynamicRegisterFields(IFieldRegisterer _fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer _handlers) {
	}

	public void registerFields(IFieldRegisterer _fields) {
	}

	public void onStart(Attributes atts) {
	}
}
