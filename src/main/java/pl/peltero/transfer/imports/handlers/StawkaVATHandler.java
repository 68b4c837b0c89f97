/*
 * Fills one StawkaVAT bean from the node's fields by bean-property name and registers no child
 * nodes. onSaveEntity writes the bean, and onClearEntity empties it so the next VAT rate starts
 * from a blank instance.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StawkaVAT;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * Handler dla pojedynczej stawki VAT
 *
 */
public class StawkaVATHandler extends BaseEntityHandler {

	public StawkaVATHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	/**
	 * Single reused instance; the setters from registerFields write into it and onClearEntity
	 * resets it.
	 */
	private final StawkaVAT stawkaVat = new StawkaVAT();
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, stawkaVat);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(stawkaVat);
	}
	
	@Override
	public void onClearEntity(){
		stawkaVat.clear();
	}

}
