/*
 * Reads one composition product set entity. Plain fields bind into a single CompositionProductSet,
 * DateTimeHandler parses the two timestamps into separate calendars, and
 * CompositionProductsHandler fills the product list. Saving copies the calendar times into the set
 * before passing it to the writer, and clearing resets the set and both calendars so the next
 * entity starts empty.
 */
package pl.peltero.transfer.imports.handlers.compositions;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.compositions.CompositionProductSet;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CompositionProductSetHandler extends BaseEntityHandler {

    private final CompositionProductSet compositionproductset = new CompositionProductSet();
    /**
     * Timestamps live here rather than on the entity because DateTimeHandler fills a calendar;
     * they reach the entity only in onSaveEntity.
     */
    private final Calendar modificationTime = Calendar.getInstance();
    private final Calendar creationTime = Calendar.getInstance();


    public CompositionProductSetHandler(IEntityWriter entityWriter, Import importObj) {
        super(entityWriter, importObj);
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, compositionproductset);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        registrar.register("modificationtime", new DateTimeHandler(modificationTime));
        registrar.register("creationtime", new DateTimeHandler(creationTime));

        registrar.register("compositionproducts", new CompositionProductsHandler(compositionproductset));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // Must run before write, or the entity would be written without the parsed times.
        compositionproductset.setModificationtime(modificationTime.getTime());
        compositionproductset.setCreationtime(creationTime.getTime());
        entityWriter.write(compositionproductset);
    }

    @Override
    public void onClearEntity() {
        compositionproductset.clear();
        modificationTime.clear();
        creationTime.clear();
    }

}
