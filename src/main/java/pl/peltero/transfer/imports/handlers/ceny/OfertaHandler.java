/*
 * Builds one Oferta per offer element and appends it to a list supplied by the caller. Fields bind
 * to a reused Oferta, while the dataod and datado child elements are parsed into separate
 * calendars. At the element's end, the calendar times are copied in and a clone is added to the
 * list. The offer and both calendars are then reset for the next element.
 */
package pl.peltero.transfer.imports.handlers.ceny;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.ceny.Oferta;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class OfertaHandler implements INodeHandler {

	private final List<Oferta> oferty;
	private final Oferta oferta = new Oferta();
	private final Calendar calDataod = Calendar.getInstance();
	private final Calendar calDatado = Calendar.getInstance();

	@SuppressWarnings("unused")
	private OfertaHandler() {
		oferty = new ArrayList<Oferta>();
	}

	public OfertaHandler(List<Oferta> oferty) {
		this.oferty = oferty;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, oferta);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("dataod", new DateTimeHandler(calDataod));
		handlers.register("datado", new DateTimeHandler(calDatado));
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() throws Exception {
		// The dates come from the calendars, not from fields, so they are set here, before
		// cloning, so that the added copy carries them.
		oferta.setDataod(calDataod.getTime());
		oferta.setDatado(calDatado.getTime());
		oferty.add((Oferta) oferta.clone());
		// Resetting the offer and both calendars keeps one element's values and dates from leaking
		// into the next offer.
		oferta.clear();
		calDataod.clear();
		calDatado.clear();
	}
}
