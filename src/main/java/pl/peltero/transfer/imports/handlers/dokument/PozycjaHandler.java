/*
 * Builds document positions into a caller-owned list. One reused Pozycja receives its fields, and
 * child handlers fill its goods object, its position-info list and its pallet in place. When the
 * position element ends, a clone is appended and the bean is cleared for the next position.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.handlers.SimpleEntityListHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Klasa służąca do wypełnienia obiektu klasy {@link Pozycja Pozycja}.
 *  
 *  
 * 
 * @see pl.peltero.transfer.imports.entities.dokument.Pozycja	 
 *
 */
public class PozycjaHandler implements INodeHandler {

	public PozycjaHandler(List<Pozycja> pozycje) {
		this.pozycje = pozycje;
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, poz);
	}

	private final List<Pozycja> pozycje;
	/**
	 * Final because the child handlers registered below hold references to it or its sub-objects.
	 */
	private final Pozycja poz = new Pozycja();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		// Passes the position's own goods object, so no copy step is needed.
		setter.register("towar", (new TowarHandler(poz.getTowar())));
		// Each documentpositioninfo child is handled with the position's info list and a
		// DocumentPositionInfo instance.
		setter.register("documentpositioninfos",
				(new SimpleListHandler(
						"documentpositioninfo",
						new SimpleEntityListHandler<>(poz.getDocument_position_infos(), new DocumentPositionInfo()))));
		// Receives the whole position because the pallet is attached with a setter when its
		// element ends.
		setter.register("pallet", (new PalletHandler(poz)));
	}

	@Override
	public void onEnd() throws Exception {
		// The nested elements have already ended by now, so the clone includes the goods, infos
		// and pallet before clear resets the bean.
		pozycje.add((Pozycja) poz.clone());
		poz.clear();
	}

	@Override
	public void onStart(Attributes attributes) {
	}

}
