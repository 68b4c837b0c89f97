/*
 * Reads one promotion-realization record into a reused PromocjaRealizacja and writes it through
 * the entity writer. The realization date is parsed separately into a Calendar. That date is
 * copied onto the bean just before writing, and both are reset on clear. Unlike the other entity
 * handlers here it extends ReimportableBaseEntityHandler.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.PromocjaRealizacja;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PromocjaRealizacjaHandler extends ReimportableBaseEntityHandler {
    private final PromocjaRealizacja realizacja;
    private final pl.peltero.tools.Calendar datarealizacji;

    public PromocjaRealizacjaHandler(final IEntityWriter entityWriter, final Import importer) {
        super(entityWriter, importer);

        this.realizacja = new PromocjaRealizacja();
        this.datarealizacji = Calendar.getInstance();
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, realizacja);
    }

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) throws Exception {
        // The holder is reset before it is handed to the new DateTimeHandler, so registration also
        // discards any date left from earlier parsing.
        datarealizacji.clear();
        handlers.register("datarealizacji", new DateTimeHandler(datarealizacji));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // The date always comes from the holder, so a record without a "datarealizacji" element
        // gets whatever a cleared Calendar yields.
        realizacja.setDatarealizacji(datarealizacji.getTime());
        entityWriter.write(realizacja);
    }

    @Override
    public void onClearEntity() {
        datarealizacji.clear();
        realizacja.clear();
    }
}
