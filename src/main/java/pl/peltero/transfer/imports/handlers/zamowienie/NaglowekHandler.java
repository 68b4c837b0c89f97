/*
 * Fills an order-header bean supplied by the parent. Plain fields are bound through BeanSetter.
 * The wystawca and odbiorca children go to FirmaHandler and uzytkownik goes to UzytkownikHandler,
 * each writing into an object obtained from the header itself. Six date elements are parsed into
 * private Calendar fields rather than straight into the bean. onEnd copies each calendar's time
 * into the matching header setter, then clears the calendars.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;
import pl.peltero.transfer.imports.handlers.DateTimeHandler;
import pl.peltero.transfer.imports.handlers.docentities.FirmaHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class NaglowekHandler implements INodeHandler {

    /**
     * Owned by the caller; the handler fills this instance in place.
     */
    private final Naglowek nag;
    private final Calendar calData = Calendar.getInstance();
    private final Calendar calDatadostawy = Calendar.getInstance();
    private final Calendar calDatawaznosci = Calendar.getInstance();
    private final Calendar calDataksieg = Calendar.getInstance();
    private final Calendar calDatazaplaty = Calendar.getInstance();
    private final Calendar calDatawyslania = Calendar.getInstance();

    private NaglowekHandler() {
        this.nag = new Naglowek();
    }

    public NaglowekHandler(Naglowek nag) {
        this.nag = nag;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, nag);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("data", new DateTimeHandler(calData));
        handlers.register("datadostawy", new DateTimeHandler(calDatadostawy));
        handlers.register("datawaznosci", new DateTimeHandler(calDatawaznosci));
        handlers.register("dataksieg", new DateTimeHandler(calDataksieg));
        handlers.register("datazaplaty", new DateTimeHandler(calDatazaplaty));
        handlers.register("datawyslania", new DateTimeHandler(calDatawyslania));
        // The Firma objects are fetched when registered, so the header must keep these same
        // instances for the parsed data to end up in it.
        handlers.register("wystawca", new FirmaHandler(nag.getWystawca()));
        handlers.register("odbiorca", new FirmaHandler(nag.getOdbiorca()));
        handlers.register("uzytkownik", new UzytkownikHandler(nag.getUzytkownik()));
    }

    @Override
    public void onStart(Attributes atts) {

    }

    @Override
    public void onEnd() {
        // The DateTimeHandlers fill only the calendars, so the dates reach the header here, at
        // element end. A date element absent from the input still leads to a setter call, with
        // whatever the cleared calendar yields.
        nag.setData(calData.getTime());
        nag.setDatadostawy(calDatadostawy.getTime());
        nag.setDatawaznosci(calDatawaznosci.getTime());
        nag.setDataksieg(calDataksieg.getTime());
        nag.setDatazaplaty(calDatazaplaty.getTime());
        nag.setDatawyslania(calDatawyslania.getTime());

        // The calendars outlive a single header, so clearing them after copying is required.
        // Without it, a date missing from the next header would keep the previous header's value.
        calData.clear();
        calDatadostawy.clear();
        calDatawaznosci.clear();
        calDataksieg.clear();
        calDatazaplaty.clear();
        calDatawyslania.clear();
    }

}
