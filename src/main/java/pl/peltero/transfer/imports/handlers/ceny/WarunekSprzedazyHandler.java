/*
 * Builds one sales condition (WarunekSprzedazy) per element and appends a clone to a list supplied
 * by the caller. Fields bind to a reused condition, and additional_info_xml is also registered
 * with a Base64 setter. The dataod and datado children fill calendars, alternativeprices goes to
 * AlternativePricesHandler, and additional_info fills the condition's info object through
 * GenericNodeHandler. At the element's end, the dates are copied in and the XML is derived from
 * the additional info when no XML field was set. The clone is then stored and all state is reset.
 */
package pl.peltero.transfer.imports.handlers.ceny;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.business.warunki.ConditionsAdditionalInfo;
import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.handlers.AlternativePricesHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.GenericNodeHandler;
import pl.peltero.transfer.imports.handlers.fields.Base64FieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class WarunekSprzedazyHandler implements INodeHandler {
	private final List<WarunekSprzedazy> warunki;
	private final WarunekSprzedazy warunek = new WarunekSprzedazy();
	private final Calendar calDataod = Calendar.getInstance();
	private final Calendar calDatado = Calendar.getInstance();

	@SuppressWarnings("unused")
	private WarunekSprzedazyHandler() {
		warunki = new ArrayList<WarunekSprzedazy>();
	}

	public WarunekSprzedazyHandler(List<WarunekSprzedazy> warunki) {
		this.warunki = warunki;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, warunek);
		// The raw additional_info_xml value passes through Base64FieldSetter before it reaches
		// setAdditional_info_xml.
		fields.register("additional_info_xml", new Base64FieldSetter(ws -> warunek.setAdditional_info_xml(ws)));
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("dataod", new DateTimeHandler(calDataod));
		handlers.register("datado", new DateTimeHandler(calDatado));
		handlers.register("alternativeprices", new AlternativePricesHandler(warunek));
		// GenericNodeHandler receives the object returned by getAdditional_info() at registration
		// and fills that object for every condition element.
		handlers.register("additional_info", new GenericNodeHandler(warunek.getAdditional_info()));
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() throws Exception {
		warunek.setDataod(calDataod.getTime());
		warunek.setDatado(calDatado.getTime());
		// An explicit additional_info_xml field takes precedence. Only when it is still null is
		// the XML built from the parsed additional_info node.
		if (warunek.getAdditional_info_xml() == null) {
			warunek.setAdditional_info_xml(ConditionsAdditionalInfo.getAdditionalInfoXml(warunek.getAdditional_info()));
		}
		// The object added is a clone because warunek and both calendars are cleared right after
		// and reused for the next condition element.
		warunki.add((WarunekSprzedazy) warunek.clone());
		warunek.clear();
		calDataod.clear();
		calDatado.clear();
	}
}
