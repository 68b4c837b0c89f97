/*
 * Handles the root transfer element. On start it turns the "type" attribute into an import type
 * through ImportTypeFactory and stores the version on the shared Import. It then routes "header"
 * to the given HeaderHandler and "body" to a new BodyHandler over the same Import.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.types.ImportTypeFactory;

public class TransferHandler implements INodeHandler {
	private final Import imp;
	
	private final HeaderHandler headerHandler;
	
	/**
	 * The constructor is package-private, so only classes in this package can create one.
	 */
	TransferHandler(Import imp, HeaderHandler headerHandler) {
		this.imp = imp;
		this.headerHandler = headerHandler;
	}
	

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("header", headerHandler);
		handlers.register("body", new BodyHandler(imp));
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
	}

	@Override
	public void onStart(Attributes atts) throws Exception {
		imp.setImportType(ImportTypeFactory.getInstance().getImportType(atts.getValue("type")));
		String version = atts.getValue("version");
		// A missing version attribute falls back to "1.0"; an empty string is kept as it is.
		if(version == null)
			version = "1.0";
		imp.setImportTypeVersion(version);
	}
	@Override
	public void onEnd() {
	}
}
