/*
 * Fills an assortment-list header passed in by its owner. Plain fields are bound directly, and
 * "dataod" and "datado" are parsed into two private calendars. When the header element ends, onEnd
 * copies both calendar times onto the header and then clears the calendars, ready for the next
 * header.
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Naglowek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Package-private; it is created only from within this package.
 */
class NaglowekHandler implements INodeHandler {
    private final Naglowek nag;
    /**
     * Temporary buffers for the two date children; the header receives their values only in onEnd.
     */
    private final Calendar dataod, datado;

    /**
     * Builds its own empty header and calendars when no target is supplied.
     */
    @SuppressWarnings("unused")
	private NaglowekHandler() {
        nag = new Naglowek();
        dataod = Calendar.getInstance();
        datado = Calendar.getInstance();

    }

    public NaglowekHandler(Naglowek naglowek) {
        nag = naglowek;
        dataod = Calendar.getInstance();
        datado = Calendar.getInstance();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, nag);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("dataod", new DateTimeHandler(dataod));
        handlers.register("datado", new DateTimeHandler(datado));
    }

    @Override
    public void onStart(Attributes atts) {
        // nothing
    }

    @Override
    public void onEnd() {
        // If a date child is missing, the value copied is whatever getTime gives for a cleared or
        // new calendar, not null.
        nag.setDataod(dataod.getTime());
        nag.setDatado(datado.getTime());
        // Cleared only after both values are copied; clearing earlier would lose the parsed dates.
        dataod.clear();
        datado.clear();
    }
}
