/*
 * Handles one promotion position node. Fields fill a reused PromocjaPoz. When the node ends, a
 * clone joins the parent Promocja's position list and the working object is cleared.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Promocja;
import pl.peltero.transfer.imports.entities.PromocjaPoz;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PromocjaPozHandler implements INodeHandler {

	private final PromocjaPoz promocjaPoz = new PromocjaPoz();
	private final Promocja promocja;

	PromocjaPozHandler(Promocja _promocja) {
		promocja = _promocja;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, promocjaPoz);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes attrs) {
	}

	public void onEnd() throws Exception {
		// Cloning keeps each listed position separate from the object that the next node will
		// refill.
		promocja.getPromocjaPozList().add((PromocjaPoz) promocjaPoz.clone());
		promocjaPoz.clear();
	}
}
