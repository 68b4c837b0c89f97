/*
 * Fills a document header in place. Simple fields are set directly; each date element is parsed
 * into its own Calendar, the four party elements and the two user elements fill sub-objects of the
 * header, and the payment, feature and header-info lists are filled by item handlers. When the
 * header element ends, every calendar's time is copied into the header and the calendars are
 * cleared, so parsed dates reach the header only at that point.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.handlers.docentities.FirmaHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link Naglowek Naglowek}
 * 
 *     
 * @see pl.peltero.transfer.imports.entities.dokument.Naglowek
 *
 */
public class NaglowekHandler implements INodeHandler {

	/**
	 * Private, so outside code must supply the header object that is filled.
	 */
	private NaglowekHandler() {
		nag = new Naglowek();
	}

	/**
	 * The given header belongs to the caller, and all child handlers write into its sub-objects.
	 */
	public NaglowekHandler(Naglowek nag) {
		this.nag = nag;
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, nag);
	}

	private final Naglowek nag;

	/**
	 * One calendar per date element; DateTimeHandler fills these and not the header, and onEnd
	 * copies them across.
	 */
	private final Calendar calData = Calendar.getInstance();
	private final Calendar calDataksieg = Calendar.getInstance();
	private final Calendar calDatarefer = Calendar.getInstance();
	private final Calendar calDatazaplaty = Calendar.getInstance();
	private final Calendar calData_wplywu = Calendar.getInstance();
	private final Calendar calOkres_ksiegowania = Calendar.getInstance();
	private final Calendar calExchange_rate_date = Calendar.getInstance();
	private final Calendar calExpiryDate = Calendar.getInstance();
	private final Calendar calInputDocumentDate = Calendar.getInstance();
	private final Calendar calCorrectionDocumentDate = Calendar.getInstance();
	private final Calendar calInputReferenceDate = Calendar.getInstance();
	private final Calendar calCorrectionReferenceDate = Calendar.getInstance();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		setter.register("data", (new DateTimeHandler(this.calData)));
		setter.register("dataksieg", (new DateTimeHandler(this.calDataksieg)));
		setter.register("datarefer", (new DateTimeHandler(this.calDatarefer)));
		setter.register("datazaplaty", (new DateTimeHandler(this.calDatazaplaty)));
		setter.register("data_wplywu", (new DateTimeHandler(this.calData_wplywu)));
		setter.register("okres_ksiegowania", (new DateTimeHandler(this.calOkres_ksiegowania)));
		setter.register("exchange_rate_date", (new DateTimeHandler(this.calExchange_rate_date)));
		setter.register("expirydate", (new DateTimeHandler(this.calExpiryDate)));
		// Each FirmaHandler receives the header's own company object, so filled values appear in
		// it directly.
		setter.register("wystawca", (new FirmaHandler(nag.getWystawca())));
		setter.register("odbiorca", (new FirmaHandler(nag.getOdbiorca())));
		setter.register("final_recipient", (new FirmaHandler(nag.getFinal_recipient())));
		setter.register("final_corr_recip", (new FirmaHandler(nag.getFinal_correction_recipient())));
		// SimpleListHandler passes each platnosc child to one PlatnoscHandler, which appends to
		// the header's payment list.
		setter.register("platnosci", (new SimpleListHandler("platnosc", new PlatnoscHandler(nag.getPlatnosci()))));
		setter.register("features", (new SimpleListHandler("feature", new FeatureHandler(nag.getFeatures()))));
		// The issuing and approving users are filled into the header's existing objects.
		setter.register("wystawil", new UzytkownikHandler(nag.getWystawil()));
		setter.register("zatwierdzil", new UzytkownikHandler(nag.getZatwierdzil()));
		// The container handler passes each documentheaderinfo child into the header's list.
		setter.register("documentheaderinfos", (new DocumentHeaderInfosHandler(nag.getDocumentheaderinfos())));
		setter.register("inputdocumentdate", (new DateTimeHandler(this.calInputDocumentDate)));
		setter.register("correctiondocumentdate", (new DateTimeHandler(this.calCorrectionDocumentDate)));
		setter.register("inputreferencedate", (new DateTimeHandler(this.calInputReferenceDate)));
		setter.register("correctionreferencedate", (new DateTimeHandler(this.calCorrectionReferenceDate)));
		
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() {
		// All twelve dates are copied every time a header ends, whether or not their elements
		// appeared, so an absent element gives the calendar's current time value.
		nag.setData(calData.getTime());
		nag.setDataksieg(calDataksieg.getTime());
		nag.setDatarefer(calDatarefer.getTime());
		nag.setDatazaplaty(calDatazaplaty.getTime());
		nag.setData_wplywu(calData_wplywu.getTime());
		nag.setOkres_ksiegowania(calOkres_ksiegowania.getTime());
		nag.setExchange_rate_date(calExchange_rate_date.getTime());
		nag.setExpirydate(calExpiryDate.getTime());
		nag.setInputdocumentdate(calInputDocumentDate.getTime());
		nag.setCorrectiondocumentdate(calCorrectionDocumentDate.getTime());
		nag.setInputreferencedate(calInputReferenceDate.getTime());
		nag.setCorrectionreferencedate(calCorrectionReferenceDate.getTime());
		
		// The calendars are cleared only after the copies above; clearing first would lose the
		// parsed dates, and skipping it would let one header's dates carry into the next.
		calData.clear();
		calDataksieg.clear();
		calDatarefer.clear();
		calDatazaplaty.clear();
		calData_wplywu.clear();
		calOkres_ksiegowania.clear();
		calExchange_rate_date.clear();
		calExpiryDate.clear();
		calInputDocumentDate.clear();
		calCorrectionDocumentDate.clear();
		calInputReferenceDate.clear();
		calCorrectionReferenceDate.clear();

	}

}
