/*
 * Builds location conditions one at a time and appends them to a list that its owner supplies.
 * Fields go into a single reused Warunek, and "dataod" and "datado" are parsed into two calendars.
 * When a condition element ends, onEnd copies the dates onto the working object first, then adds a
 * clone to the list. After that it clears the calendars and the working object for the next
 * "warunek".
 */
package pl.peltero.transfer.imports.handlers.listyasortymentowe;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.listyasortymentowe.Warunek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class WarunekHandler implements INodeHandler {
    /**
     * Working object reused across all conditions; only clones reach the list.
     */
    private final Warunek warunek;
    private final Calendar dataod, datado;
    /**
     * Owned by the caller (a position's condition list); this handler only appends to it.
     */
    private final List<Warunek> warunki_lokalizacyjne;


    /**
     * Sets up its own empty list when no target list is given.
     */
    @SuppressWarnings("unused")
	private WarunekHandler() {
        this.warunek = new Warunek();
        this.dataod = Calendar.getInstance();
        this.datado = Calendar.getInstance();
        this.warunki_lokalizacyjne = new ArrayList<Warunek>();
    }

    public WarunekHandler(List<Warunek> warunki_lokalizacyjne) {
        this.warunek = new Warunek();
        this.dataod = Calendar.getInstance();
        this.datado = Calendar.getInstance();
        this.warunki_lokalizacyjne = warunki_lokalizacyjne;
    }

    @Override
    public void onStart(Attributes atts) {
        //nothing
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("dataod", new DateTimeHandler(dataod));
        handlers.register("datado", new DateTimeHandler(datado));
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, warunek);
    }

    @Override
    public void onEnd() throws Exception {
        // The dates are set before cloning so the copy carries them; setting them afterwards would
        // leave them out of the stored condition.
        warunek.setDataod(dataod.getTime());
        warunek.setDatado(datado.getTime());
        // Must be a clone because warunek is cleared below and reused for the next condition.
        warunki_lokalizacyjne.add((Warunek) warunek.clone());
        dataod.clear();
        datado.clear();
        // Clearing the calendars too keeps a date from one condition from carrying over into a
        // later one that lacks that child.
        warunek.clear();
    }
}
