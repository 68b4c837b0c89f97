/*
 * Handles one kind of entity that has no nested elements. Its fields are bound to a single reused
 * GoldDaneWagowe instance, which onSaveEntity hands to the writer and onClearEntity resets for the
 * next record.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GoldDaneWagowe;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class GoldDaneWagoweHandler extends BaseEntityHandler
{
    private final GoldDaneWagowe daneWagowe = new GoldDaneWagowe();

    public GoldDaneWagoweHandler(IEntityWriter entityWriter, Import imp) {
        super(entityWriter, imp);
    }

    @Override
    public void onClearEntity()
    {
        daneWagowe.clear();
    }

    @Override
    public void onSaveEntity() throws Exception
    {
        // Passes the shared instance itself; this handler makes no copy.
        entityWriter.write(daneWagowe);
    }

    @Override
    public void registerFields(IFieldRegisterer fields)
    {
        BeanSetter.registerAllFields(fields, daneWagowe);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
    }
}
