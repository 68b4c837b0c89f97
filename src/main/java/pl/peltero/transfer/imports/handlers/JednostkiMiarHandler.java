/*
 * Acts only as a container element: it has no fields and no start or end work. It registers a
 * JednostkaMiaryHandler for jednostka_miary children and passes on the same Towar, so each child
 * lands in that Towar's list.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class JednostkiMiarHandler implements INodeHandler {

	JednostkiMiarHandler(Towar towar) {
		this.towar = towar;
	}

	private final Towar towar;

	public void onEnd() {
	}

	public void onStart(Attributes atts) {
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("jednostka_miary",
				new JednostkaMiaryHandler(towar));
	}
}
