/*
 * Reads a promotion record into a reused RawMegaPromotion, with its plain fields bound directly
 * and its creation, modification and deletion times parsed into three Calendar holders. On save
 * the three times are copied onto the bean and the bean is written. On clear, the bean and all
 * holders are reset. Unlike MegaPromocjaHandler, it registers no nested benefit or condition
 * handlers and derives no date ranges.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.RawMegaPromotion;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class RawMegaPromotionHandler extends BaseEntityHandler {
    private final RawMegaPromotion promotion;
    
    /**
     * These are separate holders because DateTimeHandler fills a Calendar, not the entity.
     * registerNodeHandlers ties each one to an element name.
     */
    private final pl.peltero.tools.Calendar creationTime;
    private final pl.peltero.tools.Calendar modificationTime;
    private final pl.peltero.tools.Calendar deletionTime;
    
    public RawMegaPromotionHandler(final IEntityWriter entityWriter, final Import imp) {
        super(entityWriter, imp);
        
        promotion = new RawMegaPromotion();
        creationTime = Calendar.getInstance();
        modificationTime = Calendar.getInstance();
        deletionTime = Calendar.getInstance();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, promotion);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("creationtime", new DateTimeHandler(creationTime));
        handlers.register("modificationtime", new DateTimeHandler(modificationTime));
        handlers.register("deletiontime", new DateTimeHandler(deletionTime));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // getTime is called even for an element missing from the input, so whatever a cleared
        // Calendar yields is what gets stored.
        promotion.setCreationtime(creationTime.getTime());
        promotion.setModificationtime(modificationTime.getTime());
        promotion.setDeletiontime(deletionTime.getTime());

        entityWriter.write(promotion);
    }

    @Override
    public void onClearEntity() {
        // All three holders are reset along with the bean, so the next record cannot inherit these
        // times.
        promotion.clear();
        creationTime.clear();
        modificationTime.clear();
        deletionTime.clear();
    }
}
