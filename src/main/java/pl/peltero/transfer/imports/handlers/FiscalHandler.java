/*
 * Builds Fiscal records from parsed elements and writes them; it extends
 * ReimportableBaseEntityHandler rather than BaseEntityHandler. The two date children are parsed
 * into their own calendars, and onSaveEntity copies both into the entity just before the write.
 * onClearEntity resets the entity and both calendars together, so no date leaks into the next
 * record.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Fiscal;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FiscalHandler extends ReimportableBaseEntityHandler
{
    private final Fiscal fiscal = new Fiscal();
    private final Calendar fiscalDate = Calendar.getInstance();
    private final Calendar closeDayExecutionTime = Calendar.getInstance();

    public FiscalHandler(IEntityWriter writer, Import imp) {
    	super(writer, imp);
	}

	@Override
    public void registerFields(IFieldRegisterer fields)
    {
		BeanSetter.registerAllFields(fields, fiscal);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("fiscaldate", new DateTimeHandler(fiscalDate));
        handlers.register("closedayexecutiontime", new DateTimeHandler(closeDayExecutionTime));
    }

	@Override
	public void onSaveEntity() throws Exception {
		fiscal.setFiscaldate( fiscalDate.getTime() );
		fiscal.setClosedayexecutiontime( closeDayExecutionTime.getTime() );
        this.entityWriter.write( fiscal );
	}

    @Override
    public void onClearEntity()
    {
        fiscal.clear();
        fiscalDate.clear();
        closeDayExecutionTime.clear();
    }
}
