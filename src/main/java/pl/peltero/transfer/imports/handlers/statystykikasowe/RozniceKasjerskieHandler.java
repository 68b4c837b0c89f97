/*
 * Builds one RozniceKasjerskie record per entity element. Simple fields go through BeanSetter, a
 * data child is parsed into a separate Calendar, and roznice children are gathered into the
 * record's list by RozniceCollectionHandler. On save the calendar value is copied into the record
 * before it is written. On clear, both the calendar and the record are reset.
 */
package pl.peltero.transfer.imports.handlers.statystykikasowe;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.statystykikasowe.RozniceKasjerskie;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class RozniceKasjerskieHandler extends ReimportableBaseEntityHandler {

	/**
	 * BeanSetter registers only the fields of roznice, so this parsed date reaches the record
	 * solely through onSaveEntity.
	 */
	private final Calendar data = Calendar.getInstance();
	private final RozniceKasjerskie roznice = new RozniceKasjerskie();

	public RozniceKasjerskieHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void onClearEntity() {
		data.clear();
		roznice.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		// This must run before write; otherwise the written record would not carry the date parsed
		// from this element.
		roznice.setData(data.getTDateTime());

		entityWriter.write(roznice);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, roznice);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("data", new DateTimeHandler(data));
		handlers.register("roznice", new RozniceCollectionHandler(roznice));
	}

}
