/*
 * Imports WarunekZakupu records: fields are set through BeanSetter, and two DateTimeHandler
 * children fill dataOd and dataDo. onSaveEntity copies both dates into the entity before writing
 * it. Unlike the sales variant, there is no extra field mapping or price child.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class WarunekZakupuHandler extends BaseEntityHandler {

	private final WarunekZakupu warzak = new WarunekZakupu();
	private final Calendar dataOd = Calendar.getInstance();
	private final Calendar dataDo = Calendar.getInstance();
	
	public WarunekZakupuHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void onSaveEntity() throws Exception {
		// The dates are set at save time, so they reflect the last date elements read for this
		// record.
		warzak.setDataod(dataOd.getTime());
		warzak.setDatado(dataDo.getTime());
		entityWriter.write(warzak);
	}

	@Override
	public void onClearEntity() {
		// The calendars are cleared together with the entity so the next record does not start
		// from the previous one's dates.
		warzak.clear();
		dataOd.clear();
		dataDo.clear();
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {		
		BeanSetter.registerAllFields(fields, warzak);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("datado", new DateTimeHandler(dataDo));
		handlers.register("dataod", new DateTimeHandler(dataOd));
	}

}
