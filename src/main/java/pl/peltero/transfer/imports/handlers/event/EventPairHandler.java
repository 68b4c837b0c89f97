/*
 * Imports event pairs as whole entities. One EventPair is created per handler and reused. Its
 * start and end parts are filled by two EventHandler instances. Each instance is bound to the
 * object that getStartevent or getEndevent returns at registration. onSaveEntity sends the filled
 * pair to the entity writer, and onClearEntity resets it.
 */
package pl.peltero.transfer.imports.handlers.event;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.events.EventPair;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class EventPairHandler extends ReimportableBaseEntityHandler {
    /**
     * Created once in the constructor and never replaced, so the child handlers and the writer
     * always see this same object.
     */
    private final EventPair eventpair;

    public EventPairHandler(IEntityWriter entityWriter, Import imp) {
        super(entityWriter, imp);
        eventpair = new EventPair();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, eventpair);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // Both child handlers keep the references taken here, so they fill the pair's own event
        // objects.
        handlers.register("startevent", new EventHandler(eventpair.getStartevent()));
        handlers.register("endevent", new EventHandler(eventpair.getEndevent()));
    }

    @Override
    public void onSaveEntity() throws Exception {
        // Passes the same live object each time, so a writer that keeps the reference will see it
        // change when it is cleared.
        entityWriter.write(eventpair);
    }

    @Override
    public void onClearEntity() {
        eventpair.clear();
    }
}
