/*
 * Builds a KorektaObrotu record, with a date child parsed into a calendar and supplier data filled
 * by a FirmaHandler bound to the record's own supplier object. The supplier can arrive as a
 * supplier element or only as a dostawcaguid field, and both feed that same handler.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.KorektaObrotu;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class KorektaObrotuHandler extends
		BaseEntityHandler {

	public KorektaObrotuHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	private final KorektaObrotu correct = new KorektaObrotu();
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * Must stay declared after correct. Field initializers run top to bottom, and otherwise
	 * correct.getSupplier() would be called on null.
	 */
	private final pl.peltero.transfer.imports.handlers.docentities.FirmaHandler supplierHandler = 
		new pl.peltero.transfer.imports.handlers.docentities.FirmaHandler(correct.getSupplier());

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, correct);
		fields.register("dostawcaguid", supplierHandler.getGuidSetter());
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("date", new DateTimeHandler(calendar));
		handlers.register("supplier", supplierHandler);
	}

	@Override
	public void onSaveEntity() throws Exception {
		// Lets the supplier handler finish its work on the supplier object before the record is
		// written.
		supplierHandler.onParentEnd();
		correct.setDate(calendar.getTime());
		entityWriter.write(correct);
	}
	
	@Override
	public void onClearEntity() {
		correct.clear();
		calendar.clear();
	}
}
