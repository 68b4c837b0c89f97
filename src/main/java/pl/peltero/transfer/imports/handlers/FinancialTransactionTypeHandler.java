/*
 * Builds one financial transaction type per record and hands it to the entity writer. Plain fields
 * are bound through BeanSetter to a single reused entity. The modificationtime child is parsed
 * into a separate calendar, which onSaveEntity copies into the entity just before writing.
 * onClearEntity resets both so the next record starts empty.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.FinancialTransactionType;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FinancialTransactionTypeHandler extends BaseEntityHandler
{
    private final FinancialTransactionType transactionType = new FinancialTransactionType();
    private final Calendar modificationTime = Calendar.getInstance();

    public FinancialTransactionTypeHandler(IEntityWriter entityWriter, Import imp) {
    	super(entityWriter, imp);
        // Starts from a cleared entity and calendar before any record is parsed.
        onClearEntity();
	}

	@Override
    public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, transactionType);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("modificationtime", new DateTimeHandler(modificationTime));
    }

    @Override
	public void onSaveEntity() throws Exception {
        transactionType.setModificationtime( modificationTime.getTime() );
        entityWriter.write( transactionType );	
	}

	@Override
	public void onClearEntity() {
        transactionType.clear();
        modificationTime.clear();
	}
}
