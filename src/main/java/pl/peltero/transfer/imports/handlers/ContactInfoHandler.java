/*
 * Collects each contactinfo entry into the contact data list of the Firma passed in. Fields go
 * into a reused ContactInfo, and each end appends a clone before the bean is cleared.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.ContactInfo;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ContactInfoHandler implements INodeHandler {

	private final ContactInfo contactInfo = new ContactInfo();
	private final Firma store;

	public ContactInfoHandler(Firma store) {
		super();
		this.store = store;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, contactInfo);
	}

	public void registerNodeHandlers(IHandlerRegisterer _handlers) {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() throws Exception {
		// A clone is added because contactInfo is cleared and refilled for every entry.
		store.getContactdata().add((ContactInfo) contactInfo.clone());
		contactInfo.clear();
	}
}
