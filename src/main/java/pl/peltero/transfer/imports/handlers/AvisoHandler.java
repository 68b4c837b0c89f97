/*
 * Builds one Aviso per entity node. Plain fields go into the reused aviso bean through BeanSetter,
 * the date subnode fills deliveryDate, and NosnikiHandler fills the carriers.
 * BaseEntityHandler.onEnd then calls onSaveEntity and afterwards onClearEntity.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Aviso;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Handler dla encji Aviso.
 */
public class AvisoHandler extends BaseEntityHandler {

	private final Aviso aviso = new Aviso();
	private final Calendar deliveryDate = Calendar.getInstance();

	public AvisoHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, aviso);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// Both delivery_date and data feed the same calendar, so the date node that comes last
		// sets the value.
		handlers.register("delivery_date", new DateTimeHandler(deliveryDate));
		handlers.register("data", new DateTimeHandler(deliveryDate));
		handlers.register("carriers", new NosnikiHandler(aviso));
	}

	public void onSaveEntity() throws Exception {
		aviso.setDelivery_date(deliveryDate.getTime());
		entityWriter.write(aviso);
	}

	public void onClearEntity() {
		aviso.clear();
		deliveryDate.clear();
	}
}
