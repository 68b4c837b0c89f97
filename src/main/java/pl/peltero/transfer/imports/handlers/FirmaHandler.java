/*
 * Builds one Firma record per entity element and passes it to the writer. Flat fields bind
 * straight onto the reused sklep object, and the datawyddoktozs child is parsed into a calendar.
 * The contactdata child goes to a ContactDataHandler that receives the same object. onSaveEntity
 * copies the calendar value in before writing, and onClearEntity resets both objects between
 * records.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FirmaHandler extends BaseEntityHandler
{
	private final Firma sklep = new Firma();
	private final Calendar calDatawyddoktozs = Calendar.getInstance();

    public FirmaHandler(IEntityWriter writer, Import imp)
    {
    	super(writer, imp);
	}

	@Override
    public void registerFields(IFieldRegisterer fields)
    {
		BeanSetter.registerAllFields( fields, sklep );
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("datawyddoktozs", new DateTimeHandler(calDatawyddoktozs));
        handlers.register("contactdata", new ContactDataHandler(sklep));
    }

	@Override
	public void onSaveEntity() throws Exception {
		sklep.setDatawyddoktozs( calDatawyddoktozs.getTime() );
        this.entityWriter.write( sklep );
	}

	@Override
	public void onClearEntity() {
		sklep.clear();
		calDatawyddoktozs.clear();
	}
}
