/*
 * Reads a MiddleManServicesConfig from an element with plain fields only, bound onto one reused
 * instance through BeanSetter. No child handlers are registered.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.MiddleManServicesConfig;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class MiddleManServicesConfigHandler extends
		BaseEntityHandler {

	public MiddleManServicesConfigHandler(IEntityWriter entityWriter, Import imp) {
		super(entityWriter, imp);
	}

	/**
	 * Written as is in onSaveEntity and emptied in onClearEntity. No other state is kept between
	 * records, so that clear is the only reset.
	 */
	private final MiddleManServicesConfig m_config = new MiddleManServicesConfig();

	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, m_config);
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onSaveEntity() throws Exception {
		entityWriter.write(m_config);
	}

	@Override
	public void onClearEntity() {
		m_config.clear();
	}
}
