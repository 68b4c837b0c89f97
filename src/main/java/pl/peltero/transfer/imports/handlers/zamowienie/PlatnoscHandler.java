/*
 * Turns each payment element into a Platnosc appended to a list supplied by the parent. Fields
 * land in one reusable working object through BeanSetter. At element end a clone is added to the
 * list and the working object is cleared, so list entries are separate copies. No attributes or
 * child elements are handled.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.docentities.Platnosc;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PlatnoscHandler implements INodeHandler {

	private final List<Platnosc> platnosci;
	private final Platnosc plat = new Platnosc();

	public PlatnoscHandler(List<Platnosc> platnosci) {
		this.platnosci = platnosci;
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, plat);
	}

	@Override
	public void onEnd() throws Exception {
		// The working object is the same for every element, so cloning before clear() is what
		// keeps the stored entry intact.
		platnosci.add((Platnosc) plat.clone());
		plat.clear();
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		// Nic nie robimy
	}

	@Override
	public void onStart(Attributes atts) {
		// Nic nie robimy
	}

}
