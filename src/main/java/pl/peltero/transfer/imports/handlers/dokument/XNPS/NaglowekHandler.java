/*
 * Fills the header of an XNPS document. Plain fields are bound to the Naglowek through BeanSetter.
 * Issuer and recipient go to FirmaHandlers on the header's company objects, and payments and
 * header infos go to list handlers. The three dates are read by DateTimeHandlers into private
 * calendars. onStart clears those calendars, the date children fill them, and onEnd copies each
 * calendar's time onto the header and clears them again.
 */
package pl.peltero.transfer.imports.handlers.dokument.XNPS;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.handlers.docentities.FirmaHandler;
import pl.peltero.transfer.imports.handlers.dokument.DocumentHeaderInfosHandler;
import pl.peltero.transfer.imports.handlers.dokument.PlatnoscHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class NaglowekHandler implements INodeHandler {

	private final Naglowek nag;
	/**
	 * There is one calendar per date, and the Polish and English element names for that date share
	 * it. Its value reaches the header only in onEnd.
	 */
	private final Calendar calData = Calendar.getInstance();
	private final Calendar calDatarefer = Calendar.getInstance();
	private final Calendar calDatazaplaty = Calendar.getInstance();

	// tworzenie nowgo obiektu nagłówok
	private NaglowekHandler() {
		nag = new Naglowek();
	}

	public NaglowekHandler(Naglowek nag) {
		this.nag = nag;
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, nag);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("data", new DateTimeHandler(calData));
		handlers.register("issue_date", new DateTimeHandler(calData));
		handlers.register("datarefer", new DateTimeHandler(calDatarefer));
		handlers.register("reference_date", new DateTimeHandler(calDatarefer));
		handlers.register("datazaplaty", new DateTimeHandler(calDatazaplaty));
		handlers.register("payment_date", new DateTimeHandler(calDatazaplaty));
		handlers.register("wystawca", new FirmaHandler(nag.getWystawca()));
		handlers.register("issuer", new FirmaHandler(nag.getWystawca()));
		handlers.register("odbiorca", new FirmaHandler(nag.getOdbiorca()));
		handlers.register("recipient", new FirmaHandler(nag.getOdbiorca()));
		// Payments are accepted as platnosc inside platnosci or as payment inside payments. Both
		// PlatnoscHandlers add to the header's one payment list.
		handlers.register("platnosci", new SimpleListHandler("platnosc",
				new PlatnoscHandler(nag.getPlatnosci())));
		handlers.register("payments", new SimpleListHandler("payment",
				new PlatnoscHandler(nag.getPlatnosci())));
		handlers.register("documentheaderinfos", new DocumentHeaderInfosHandler(
				nag.getDocumentheaderinfos()));
	}

	public void onStart(Attributes atts) {
		calData.clear();
		calDatarefer.clear();
		calDatazaplaty.clear();
	}

	public void onEnd() {
		nag.setData(calData.getTime());
		nag.setDatarefer(calDatarefer.getTime());
		nag.setDatazaplaty(calDatazaplaty.getTime());

		// Clearing after the copy stops dates read for one header from carrying into the next
		// header this instance handles.
		calData.clear();
		calDatarefer.clear();
		calDatazaplaty.clear();
	}
}
