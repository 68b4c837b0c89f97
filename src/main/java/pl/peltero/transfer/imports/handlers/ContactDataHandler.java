package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

/**
 * Obsluga wezla contactdata. Jest to tylko parser, ktory przegryza sie przez
 * kolejne struktury, nie wprowadza zadnych wartosci i nie tworzy zadnych zapisow.
 */
public class ContactDataHandler implements INodeHandler {

	/**
	 * Only passed down. Contact info nodes are appended to this company's contact data.
	 */
	private final Firma store;

	public ContactDataHandler(Firma store) {
		super();
		this.store = store;
	}

	public void registerFields(IFieldRegisterer fields) {
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The same Firma goes to the info handler, which appends a clone of each contactinfo node
		// to store.getContactdata().
		handlers.register("contactinfo", new ContactInfoHandler(store));
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() {
	}
}
