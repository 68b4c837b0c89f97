/*
 * Imports goods records (Towar) together with their nested lists. Plain fields bind to a reused
 * Towar. Each of the three list containers (warunki_sprzedazy, warunki_zakupu and oferty) is
 * wrapped in a SimpleListHandler, which gives each named item element to a handler that appends to
 * the matching list taken from the Towar. Save writes the Towar, and clear resets it.
 */
package pl.peltero.transfer.imports.handlers.ceny;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ceny.Towar;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class TowarHandler extends BaseEntityHandler {

	private final Towar towar = new Towar();

	public TowarHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, towar);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The item handlers receive their lists here, at registration, so they append to those
		// list objects for every parsed item. Each SimpleListHandler is given the item element
		// name it dispatches, such as "warunek_sprzedazy" inside "warunki_sprzedazy".
		handlers.register("warunki_sprzedazy", new SimpleListHandler(
				"warunek_sprzedazy",
				new WarunekSprzedazyHandler(towar.getWarunkiSprzedazy())
			));
		handlers.register("warunki_zakupu", new SimpleListHandler(
				"warunek_zakupu",
				new WarunekZakupuHandler(towar.getWarunkiZakupu())
			));
		handlers.register("oferty", new SimpleListHandler(
				"oferta",
				new OfertaHandler(towar.getOferty())
			));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(towar);
	}

	@Override
	public void onClearEntity() {
		towar.clear();
	}
}
