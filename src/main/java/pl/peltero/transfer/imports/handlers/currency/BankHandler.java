/*
 * Fills one reused Bank bean from the fields of its XML element, writes it through the entity
 * writer when the base handler saves, and empties it when the base handler clears. registerFields
 * binds the field setters to this single instance, so the bean is cleared between entities and
 * never replaced.
 */
package pl.peltero.transfer.imports.handlers.currency;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.currency.Bank;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Klasa odpowiedzialna za wypełnienie po stronie XML obiektu klasy
 * {@link pl.peltero.transfer.imports.entities.currency.Bank Bank}
 *  
 * @see pl.peltero.transfer.imports.entities.currency.Bank
 *
 */
public class BankHandler extends BaseEntityHandler {

	public BankHandler(IEntityWriter entityWriter, Import importer) {
		super(entityWriter, importer);
	}

	/**
	 * @see pl.peltero.transfer.imports.parser.interfaces.INodeHandler#registerFields(IFieldRegisterer)
	 */
	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, bank);
	}

	/**
	 * Final so that the setters bound in registerFields, the writer call and clear all act on the
	 * same object.
	 */
	private final Bank bank = new Bank();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		// Writes the bean with the values gathered so far; if onClearEntity ran first, the writer
		// would receive an empty bean.
		entityWriter.write(bank);
	}

	@Override
	public void onClearEntity() {
		// Resets the shared bean so fields missing from the next bank element do not keep the
		// previous bank's values.
		bank.clear();
	}

}
