/*
 * Reads one product-to-composition-set link entity. Its fields bind directly into a reused
 * ProductCompositionProductSetLink, and DateTimeHandler parses modificationtime and creationtime
 * into two calendars. On save the calendar times are copied onto the link and the link goes to the
 * writer; on clear the link and both calendars are reset.
 */
package pl.peltero.transfer.imports.handlers.compositions;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.compositions.ProductCompositionProductSetLink;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductCompositionProductSetLinkHandler extends BaseEntityHandler {

    private final ProductCompositionProductSetLink productCompositionProductSetLink = new ProductCompositionProductSetLink();
    /**
     * Kept apart from the entity because DateTimeHandler fills a calendar; the entity sees these
     * values only in onSaveEntity.
     */
    private final Calendar modificationTime = Calendar.getInstance();
    private final Calendar creationTime = Calendar.getInstance();

    public ProductCompositionProductSetLinkHandler(IEntityWriter entityWriter, Import importObj) {
        super(entityWriter, importObj);
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, productCompositionProductSetLink);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        registrar.register("modificationtime", new DateTimeHandler(modificationTime));
        registrar.register("creationtime", new DateTimeHandler(creationTime));
    }

    @Override
    public void onSaveEntity() throws Exception {
        productCompositionProductSetLink.setModificationtime(modificationTime.getTime());
        productCompositionProductSetLink.setCreationtime(creationTime.getTime());
        entityWriter.write(productCompositionProductSetLink);
    }

    @Override
    public void onClearEntity() {
        // The calendars are cleared together with the link, since they live outside it and would
        // otherwise keep the previous entity's values.
        productCompositionProductSetLink.clear();
        modificationTime.clear();
        creationTime.clear();
    }

}
