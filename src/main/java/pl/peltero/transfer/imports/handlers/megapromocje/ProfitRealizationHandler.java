/*
 * Maps a flat profit-realization element onto a reused ProfitRealizationDetail and writes it
 * through the entity writer. It has no nested elements or date holders, so every value comes from
 * the bean's registered fields.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.ProfitRealizationDetail;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProfitRealizationHandler extends BaseEntityHandler {
    /**
     * A single instance is reused for every entity: its fields are bound once, it is written in
     * onSaveEntity and it is reset in onClearEntity.
     */
    private ProfitRealizationDetail profitRealization;

    public ProfitRealizationHandler(final IEntityWriter entityWriter, final Import imp) {
        super(entityWriter, imp);
        
        this.profitRealization = new ProfitRealizationDetail();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, profitRealization);
    }

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) {

    }

    @Override
    public void onSaveEntity() throws Exception {
        entityWriter.write(profitRealization);
    }

    @Override
    public void onClearEntity() {
        profitRealization.clear();
    }
}
