/*
 * Top-level handler for an order. One reusable Zamowienie collects its own fields through
 * BeanSetter, its header through NaglowekHandler and its lines through PozycjeHandler. The base
 * class's save hook writes the assembled order, and the clear hook resets it for the next one.
 */
package pl.peltero.transfer.imports.handlers.zamowienie;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Zamowienie;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ZamowienieHandler extends ReimportableBaseEntityHandler {

	/**
	 * The child handlers hold this object and its header, so it is final and only reset with
	 * clear().
	 */
	private final Zamowienie zam = new Zamowienie();

	public ZamowienieHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, zam);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("naglowek", new NaglowekHandler(zam.getNaglowek()));
		// PozycjeHandler receives the whole order rather than just the line list because it also
		// sets liczba_pozycji from an attribute.
		handlers.register("pozycje", new PozycjeHandler(zam));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(zam);
	}

	@Override
	public void onClearEntity() {
		zam.clear();
	}

}
