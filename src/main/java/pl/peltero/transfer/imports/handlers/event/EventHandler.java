/*
 * Turns one event element into an Event object that belongs to the caller, usually one half of an
 * EventPair. Simple child fields go straight into that Event, and the "time" child is parsed into
 * a private calendar. The parser calls onEnd when the element closes, and only then does the
 * calendar value reach the Event. The calendar is then cleared, so the same handler can be used
 * again for the next event element.
 */
package pl.peltero.transfer.imports.handlers.event;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.events.Event;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.UzytkownikNodeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class EventHandler implements INodeHandler {
    /**
     * Buffer for the "time" child; DateTimeHandler fills it and onEnd reads it, so it is created
     * once and reused.
     */
    private final Calendar calEventTime = Calendar.getInstance();

    /**
     * Not a copy: the caller's own Event object is filled in place.
     */
    private Event event;

    /**
     * Builds its own empty Event when no target is supplied.
     */
    @SuppressWarnings("unused")
	private EventHandler() {
        this.event = new Event();
    }

    public EventHandler(Event event) {
        this.event = event;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, event);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("time",new DateTimeHandler(calEventTime));
        // Bound to the user object the Event holds when this runs, so user fields land inside this
        // event.
        handlers.register("user",new UzytkownikNodeHandler(event.getUser()));

    }

    @Override
    public void onStart(Attributes atts) {
    }

    @Override
    public void onEnd() {
        // The time is read before clear(); swapping the two lines would store the cleared value
        // instead of the parsed one.
        event.setTime(calEventTime.getTime());
        calEventTime.clear();
    }
}
