/*
 * Handles one receipt node: a single Paragon gets its fields through BeanSetter, and child
 * handlers for the header, the positions and the payments are wired to that Paragon's parts.
 * onSaveEntity passes the filled receipt to the entity writer and onClearEntity resets it; when
 * they run is left to ReimportableBaseEntityHandler.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.receipts.Paragon;
import pl.peltero.transfer.imports.handlers.ReimportableBaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ReceiptHandler extends ReimportableBaseEntityHandler {

	/**
	 * Final and cleared in place, because the child handlers keep references to its header and
	 * lists.
	 */
	private final Paragon paragon = new Paragon();
	
	public ReceiptHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	@Override
	public void onClearEntity() {
		paragon.clear();
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(paragon);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, paragon);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		handlers.register("naglowek", new NaglowekHandler(paragon.getNaglowek()));
		handlers.register("pozycje", new PozycjeHandler(paragon));
		handlers.register("platnosci",
				new SimpleListHandler("platnosc", new PlatnoscHandler(paragon.getPlatnosci())));
	}
}
