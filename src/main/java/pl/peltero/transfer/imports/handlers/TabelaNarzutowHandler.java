/*
 * Maps each element onto a single reused TabelaNarzutow. Its simple fields are set through
 * BeanSetter, and each nested "pozycja" element goes to a PozycjaNarzutuHandler that shares the
 * same table. onSaveEntity hands the table to the entity writer, and onClearEntity resets it.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.TabelaNarzutow;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class TabelaNarzutowHandler extends BaseEntityHandler {

	/**
	 * This one instance is used for every element, so values stay on it until onClearEntity resets
	 * it.
	 */
	private final TabelaNarzutow tabela_narzutow = new TabelaNarzutow();
	
	public TabelaNarzutowHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, tabela_narzutow);
	}


	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
		// The child handler gets this same tabela_narzutow, so its positions land on the object
		// that onSaveEntity writes.
		handlers.register("pozycja", new PozycjaNarzutuHandler(tabela_narzutow));
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(tabela_narzutow);
	}
	
	@Override
	public void onClearEntity() {
		tabela_narzutow.clear();
	}
	
}
