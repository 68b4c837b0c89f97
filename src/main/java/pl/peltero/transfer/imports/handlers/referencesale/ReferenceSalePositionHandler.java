/*
 * Collects reference sale positions into a list supplied by the caller: each position node's
 * fields are bound onto one reused ReferenceSalePosition, which registers no child nodes. onEnd
 * appends a clone of it and then clears it for the next position.
 */
package pl.peltero.transfer.imports.handlers.referencesale;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.referencesale.ReferenceSalePosition;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ReferenceSalePositionHandler implements INodeHandler {

	private final List<ReferenceSalePosition> positions;
	private final ReferenceSalePosition position = new ReferenceSalePosition();
	
	public ReferenceSalePositionHandler(List<ReferenceSalePosition> positions) {
		this.positions = positions;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, position);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		
	}

	@Override
	public void onStart(Attributes atts) {
		
	}

	@Override
	public void onEnd() throws Exception {
		// The list gets the clone() result, since the working object is cleared and refilled for
		// every node.
		positions.add((ReferenceSalePosition) position.clone());
		position.clear();
	}
}
