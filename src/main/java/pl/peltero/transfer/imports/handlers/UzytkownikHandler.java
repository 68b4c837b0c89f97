/*
 * Maps each element onto one reused Uzytkownik whose fields are set through BeanSetter. It has no
 * nested handlers. onSaveEntity passes the object to the entity writer, and onClearEntity resets
 * it.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Uzytkownik;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class UzytkownikHandler extends BaseEntityHandler {

	/**
	 * The same instance serves every element, so fields carry over unless onClearEntity runs.
	 */
	private final Uzytkownik uzytkownik = new Uzytkownik();

	public UzytkownikHandler(IEntityWriter writer, Import imp) {
		super(writer, imp);
	}

	@Override
	public void registerFields(IFieldRegisterer fields) {		
		BeanSetter.registerAllFields(fields, uzytkownik);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(uzytkownik);
	}

	@Override
	public void onClearEntity() {
		uzytkownik.clear();
	}
}
