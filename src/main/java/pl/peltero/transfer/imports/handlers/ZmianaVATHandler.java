/*
 * Imports ZmianaVAT records that carry one date. Fields are set through BeanSetter, and the
 * "ddata" element is parsed into calDdata by DateTimeHandler. onSaveEntity copies that date into
 * the entity before writing, and onClearEntity resets both.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ZmianaVAT;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ZmianaVATHandler extends BaseEntityHandler {

	private final ZmianaVAT zmianaVAT = new ZmianaVAT();
	private final Calendar calDdata = Calendar.getInstance();
	
	public ZmianaVATHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, zmianaVAT);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer nodeHandlers) throws Exception {
		nodeHandlers.register("ddata", new DateTimeHandler(calDdata));
	}


	@Override
	public void onSaveEntity() throws Exception {
		// Set after the child handlers have run, so the date is calDdata as it stands when the
		// record ends.
		zmianaVAT.setDdata(calDdata.getTime());
		entityWriter.write(zmianaVAT);
	}

	@Override
	public void onClearEntity() {
		zmianaVAT.clear();
		// Without this step, the next record would start from the previous record's ddata
		// calendar.
		calDdata.clear();
	}
}
