/*
 * Turns each matching element into a JednostkaMiary appended to the list of the Towar given by the
 * creating handler. Fields are bound through BeanSetter onto one reused buffer object.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.JednostkaMiary;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class JednostkaMiaryHandler implements INodeHandler {

	JednostkaMiaryHandler(Towar towar) {
		this.towar = towar;
	}

	private final JednostkaMiary jednostkaMiary = new JednostkaMiary();
	private final Towar towar;

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, jednostkaMiary);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	public void onStart(Attributes atts) {
	}

	public void onEnd() throws Exception {
		// A clone is appended rather than the buffer itself, because the buffer is cleared on the
		// next line and refilled for the following element.
		towar.getJednostkaMiaryList().add((JednostkaMiary) jednostkaMiary.clone());
		jednostkaMiary.clear();
	}
}
