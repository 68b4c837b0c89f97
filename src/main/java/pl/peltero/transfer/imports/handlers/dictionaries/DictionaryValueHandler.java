/*
 * Gathers dictionary values into a list supplied by the caller. Each value element fills one
 * reused DictionaryValue through the registered field setters; at the element end a clone is
 * appended and the bean is cleared for the next element.
 */
package pl.peltero.transfer.imports.handlers.dictionaries;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dictionaries.DictionaryValue;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link DictionaryValue DictionaryValue}.
 *  
 * @see pl.peltero.transfer.imports.entities.dictionaries.DictionaryValue
 *
 */

public class DictionaryValueHandler implements INodeHandler {

	/**
	 * The list is owned by the caller; this handler only appends to it.
	 */
	public DictionaryValueHandler(List<DictionaryValue> dictionaryvalues) {
		this.dictionaryvalues = dictionaryvalues;
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, dictionaryvalue);
	}

	private final List<DictionaryValue> dictionaryvalues;
	/**
	 * Single bean bound to the field setters and reused for every value element.
	 */
	private final DictionaryValue dictionaryvalue = new DictionaryValue();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() throws Exception {
		// Cloning before clear keeps each list entry independent, so two elements give two
		// distinct values rather than one instance added twice.
		dictionaryvalues.add((DictionaryValue) dictionaryvalue.clone());
		dictionaryvalue.clear();
	}

}
