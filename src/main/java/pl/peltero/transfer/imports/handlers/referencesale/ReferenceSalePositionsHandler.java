/*
 * Routes the positions node of a reference sale. It binds no fields and does nothing on start or
 * end; it only registers a ReferenceSalePositionHandler for each "position" child.
 */
package pl.peltero.transfer.imports.handlers.referencesale;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.referencesale.ReferenceSale;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class ReferenceSalePositionsHandler implements INodeHandler {

	private final ReferenceSale referenceSale;

	public ReferenceSalePositionsHandler(ReferenceSale referenceSale) {
		this.referenceSale = referenceSale;
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		// getPositions() is read when handlers are registered, and that list receives every parsed
		// position.
		handlers.register("position",
				new ReferenceSalePositionHandler(referenceSale.getPositions()));
	}

	@Override
	public void onStart(Attributes atts) {
		
	}

	@Override
	public void onEnd() {
		
	}

}
