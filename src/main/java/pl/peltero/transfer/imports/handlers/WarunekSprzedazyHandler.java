/*
 * Builds one reused WarunekSprzedazy per element, with bean fields set through BeanSetter. The
 * "dataod" and "datado" elements are parsed by DateTimeHandler into two separate Calendar objects.
 * "alternativeprices" goes to an AlternativePricesHandler over the same entity. The dates reach
 * the entity only in onSaveEntity, right before the write.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class WarunekSprzedazyHandler extends BaseEntityHandler {

	private final WarunekSprzedazy warsprz = new WarunekSprzedazy();
	/**
	 * The dates are kept apart from the entity because DateTimeHandler fills a Calendar; they
	 * reach warsprz only in onSaveEntity.
	 */
	private final Calendar dataOd = Calendar.getInstance();
	private final Calendar dataDo = Calendar.getInstance();
	
	public WarunekSprzedazyHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void onSaveEntity() throws Exception {
		// This runs after the child handlers, so the entity gets whatever the date elements set,
		// or the state left by onClearEntity if the elements were absent.
		warsprz.setDataod(dataOd.getTime());
		warsprz.setDatado(dataDo.getTime());
		entityWriter.write(warsprz);
	}

	@Override
	public void onClearEntity() {
		warsprz.clear();
		dataOd.clear();
		dataDo.clear();
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {		
		BeanSetter.registerAllFields(fields, warsprz);
		// The "lwarsprzref" field is stored into lwarsprzcentrref as a Long, so "42" becomes 42L.
		// Null or "" leaves the value untouched. Text that is not a number makes Long.parseLong
		// throw NumberFormatException.
		fields.register("lwarsprzref", new IFieldSetter(){
			@Override
			public void set(String s) {
				if(s!=null&&s.length()>0)
					warsprz.setLwarsprzcentrref(new Long(Long.parseLong(s)));
			}
		});
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("datado", new DateTimeHandler(dataDo));
		handlers.register("dataod", new DateTimeHandler(dataOd));
		handlers.register("alternativeprices", new AlternativePricesHandler(warsprz));
	}
}
