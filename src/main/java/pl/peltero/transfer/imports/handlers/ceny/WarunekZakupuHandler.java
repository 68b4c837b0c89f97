/*
 * Builds one purchase condition (WarunekZakupu) per element and appends a clone to a list supplied
 * by the caller. Fields bind to a reused condition, and purchasevariant and additional_info_xml
 * are also registered with Base64 setters. The dataod and datado children fill calendars, and
 * additional_info fills the condition's info object through GenericNodeHandler. At the element's
 * end, the dates are copied in and the XML is derived from the additional info when none was set.
 * The clone is then stored and the condition and calendars are reset.
 */
package pl.peltero.transfer.imports.handlers.ceny;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.business.warunki.ConditionsAdditionalInfo;
import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.GenericNodeHandler;
import pl.peltero.transfer.imports.handlers.fields.Base64FieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class WarunekZakupuHandler implements INodeHandler {

	private final List<WarunekZakupu> warunki;
	private final WarunekZakupu warunek = new WarunekZakupu();
	private final Calendar calDataod = Calendar.getInstance();
	private final Calendar calDatado = Calendar.getInstance();

	@SuppressWarnings("unused")
	private WarunekZakupuHandler() {
		warunki = new ArrayList<WarunekZakupu>();
	}

	public WarunekZakupuHandler(List<WarunekZakupu> warunki) {
		this.warunki = warunki;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, warunek);
		// The purchasevariant and additional_info_xml values pass through Base64FieldSetter before
		// reaching their setters.
		fields.register("purchasevariant", new Base64FieldSetter(ws -> warunek.setPurchasevariant(ws)));
		fields.register("additional_info_xml", new Base64FieldSetter(ws -> warunek.setAdditional_info_xml(ws)));
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("dataod", new DateTimeHandler(calDataod));
		handlers.register("datado", new DateTimeHandler(calDatado));
		// The info object is fetched once, at registration, so GenericNodeHandler fills that same
		// object for every condition element.
		handlers.register("additional_info", new GenericNodeHandler(warunek.getAdditional_info()));
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() throws Exception {
		warunek.setDataod(calDataod.getTime());
		warunek.setDatado(calDatado.getTime());
		// An explicit additional_info_xml field wins. Only a null value triggers building the XML
		// from the parsed additional_info.
		if (warunek.getAdditional_info_xml() == null) {
			warunek.setAdditional_info_xml(ConditionsAdditionalInfo.getAdditionalInfoXml(warunek.getAdditional_info()));
		}
		// The object added is a clone because warunek and the calendars are cleared and reused, so
		// each element gets its own list entry.
		warunki.add((WarunekZakupu) warunek.clone());
		warunek.clear();
		calDataod.clear();
		calDatado.clear();
	}
}
