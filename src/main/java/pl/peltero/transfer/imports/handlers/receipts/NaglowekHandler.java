/*
 * Fills a receipt header from its XML node: plain fields are bound straight onto the given
 * Naglowek through BeanSetter, while the "data" and "czasutworzenia" child nodes are each handed
 * to a DateTimeHandler with a calendar owned here. When the node ends, onEnd copies both calendar
 * times into the header and then clears the calendars.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.receipts.Naglowek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class NaglowekHandler implements INodeHandler {

	private final Naglowek nag;
	/**
	 * Each calendar is passed to one DateTimeHandler in registerNodeHandlers and is read back in
	 * onEnd.
	 */
	private final Calendar calData = Calendar.getInstance();
	private final Calendar calCzasUtworzenia = Calendar.getInstance();
	
	@SuppressWarnings("unused")
	private NaglowekHandler() {
		nag = new Naglowek();
	}
	
	public NaglowekHandler(Naglowek nag) {
		this.nag = nag;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, nag);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("data", new DateTimeHandler(calData));
		handlers.register("czasutworzenia", new DateTimeHandler(calCzasUtworzenia));
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() {
		nag.setData(calData.getTime());
		calData.clear();
		
		nag.setCzasutworzenia(calCzasUtworzenia.getTime());
		calData.clear();
		
		calCzasUtworzenia.clear();
	}

}
