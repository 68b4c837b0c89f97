/*
 * Imports a financial-transaction-values entity. It holds a single reused
 * FinancialTransactionValues object. Header fields are bound to it directly, and "transactiondate"
 * is parsed into a calendar. Each "position" inside "positions" is filled by the inner handler and
 * then appended as a clone to the entity's list. At save time the calendar's time is copied onto
 * the entity before it is written. Clearing resets both the entity and the calendar.
 */
package pl.peltero.transfer.imports.handlers.financialtransactionvalue;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.FinancialTransactionValue;
import pl.peltero.transfer.imports.entities.FinancialTransactionValues;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class FinancialTransactionValuesHandler extends ReimportableBaseEntityHandler {
    /**
     * Non-static so it can reach the outer financialTransactionValues and append each finished
     * position to it.
     */
    private class FinancialTransactionValuesPositionsHandler implements INodeHandler {
        /**
         * One reused position object; field values build up here until the position element ends.
         */
        private FinancialTransactionValue entity = new FinancialTransactionValue();

        @Override
        public void registerFields(IFieldRegisterer fields) {
            BeanSetter.registerAllFields(fields, entity);
        }

        @Override
        public void registerNodeHandlers(IHandlerRegisterer handlers) {
            // nothing
        }

        @Override
        public void onStart(Attributes atts) {
            // nothing
        }

        @Override
        public void onEnd() throws Exception {
            // A clone is added because entity is cleared and refilled for the next position;
            // adding entity itself would put one shared object in the list.
            financialTransactionValues.getFinancialTransactionValues().add((FinancialTransactionValue) entity.clone());
            entity.clear();
        }
    }

    private FinancialTransactionValues financialTransactionValues;
    private Calendar calTransactionDate;


    public FinancialTransactionValuesHandler(IEntityWriter entityWriter, Import imp) {
        super(entityWriter, imp);
        this.financialTransactionValues = new FinancialTransactionValues();
        this.calTransactionDate = Calendar.getInstance();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, financialTransactionValues);
    }

    @Override
    public void onSaveEntity() throws Exception {
        // The date lives only in the calendar while parsing, so it must be copied onto the entity
        // here, before the write.
        financialTransactionValues.setFinancialtransactionsdate(calTransactionDate.getTime());
        entityWriter.write(financialTransactionValues);
    }

    @Override
    public void onClearEntity() {
        financialTransactionValues.clear();
        // The calendar is cleared together with the entity, so a date from one entity does not
        // carry over into the next.
        calTransactionDate.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("transactiondate", new DateTimeHandler(calTransactionDate));
        // SimpleListHandler sends each "position" child of "positions" to the same inner handler
        // instance.
        handlers.register("positions", new SimpleListHandler("position", new FinancialTransactionValuesPositionsHandler()));
    }
}
