/*
 * Appends one Platnosc to a caller-owned list for each payment element. A single bean gathers the
 * field values; when the element ends, a clone is appended and the bean is cleared, ready for the
 * next payment.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link Platnosc Platnosc}.
 *      
 * @see pl.peltero.transfer.imports.entities.docentities.Platnosc
 *
 */
public class PlatnoscHandler implements INodeHandler {

	/**
	 * The list belongs to the caller, normally the header's payment list.
	 */
	public PlatnoscHandler(List<Platnosc> platnosci) {
		this.platnosci = platnosci;
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, plat);
	}

	private final List<Platnosc> platnosci;
	private final Platnosc plat = new Platnosc();

	@Override
	public void onEnd() throws Exception {
		// Without the clone, every entry would be the same object, emptied by the clear that
		// follows.
		platnosci.add((Platnosc) plat.clone());
		plat.clear();
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

}
