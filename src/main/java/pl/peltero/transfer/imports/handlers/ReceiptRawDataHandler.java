/*
 * Fills a ReceiptRawData bean from the node's fields by bean-property name and reads the
 * "receipt_date" child through a DateTimeHandler into its own Calendar. It copies that time onto
 * the bean just before writing it. Clearing resets both bean and calendar for the next node.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ReceiptRawData;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReceiptRawDataHandler extends ReimportableBaseEntityHandler {

    public ReceiptRawDataHandler(IEntityWriter entityWriter, Import imp) {
        super(entityWriter, imp);
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, receiptRawData);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("receipt_date", new DateTimeHandler(receiptDateCalendar));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // The receipt date is held only in the calendar until now, so it must be set before the
        // write.
        receiptRawData.setReceipt_date(receiptDateCalendar.getTime());
        entityWriter.write(receiptRawData);
    }

    @Override
    public void onClearEntity() {
        receiptRawData.clear();
        receiptDateCalendar.clear();
    }

    /**
     * The setters registered in registerFields write into this single instance.
     */
    final ReceiptRawData receiptRawData = new ReceiptRawData();
    private final Calendar receiptDateCalendar = Calendar.getInstance();

}
