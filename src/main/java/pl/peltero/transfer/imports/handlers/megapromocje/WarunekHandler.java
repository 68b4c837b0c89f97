/*
 * Builds one Warunek for each element and appends it to the condition list that WarunkiHandler
 * takes from the promotion. Fields are bound to a reused Warunek, with "parameters" going through
 * a Base64FieldSetter. A nested payment fills a reused Platnosc, and nested products go onto the
 * Warunek through TowaryHandler. On end the payment is attached if it has a guid, a clone of the
 * condition is appended and both holders are reset.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.megapromocje.Platnosc;
import pl.peltero.transfer.imports.entities.megapromocje.Warunek;
import pl.peltero.transfer.imports.handlers.fields.Base64FieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class WarunekHandler implements INodeHandler {
    private final List<Warunek> warunki;

    private final Warunek warunek;
    private final Platnosc platnosc;

    public WarunekHandler(final List<Warunek> warunki) {
        this.warunki = warunki;

        warunek = new Warunek();
        platnosc = new Platnosc();
    }

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, warunek);

        fields.register("parameters", new Base64FieldSetter((String parameters) -> {
            warunek.setParameters(parameters);
        }));
	}

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register("platnosc", new PlatnoscHandler(platnosc));
        handlers.register("towary", new TowaryHandler(warunek));
    }

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void onEnd() throws Exception {
        if (platnosc.getGuid() != null) {
            warunek.setPlatnosc((Platnosc) platnosc.clone());
        }

        // Cleared whether or not it was attached, so a condition without a payment never picks up
        // the previous condition's payment.
        platnosc.clear();

        warunki.add((Warunek) warunek.clone());
        warunek.clear();
    }
}
