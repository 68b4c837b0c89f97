/*
 * Top-level node handler that reads no fields and does nothing on start or end. Its only job is to
 * register a TransferHandler for the "transfer" child, handing on the Import and HeaderHandler it
 * was built with.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class RootXMLHandler implements INodeHandler {

	private final Import imp;

	private final HeaderHandler headerHandler;

	public RootXMLHandler(Import imp, HeaderHandler headerHandler) {
		super();
		this.imp = imp;
		this.headerHandler = headerHandler;
	}

	@Override
	public void onStart(Attributes atts) {}

	@Override
	public void registerFields(IFieldRegisterer fields) {}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// A new TransferHandler is created on each registration call, all sharing the same imp and
		// headerHandler.
		handlers.register("transfer", new TransferHandler(imp, headerHandler));
	}

	@Override
	public void onEnd() {}
}
