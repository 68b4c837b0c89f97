/*
 * Collects repeated child elements into a list supplied by the caller. One reusable entity is
 * filled through bean setters. At each element end a clone of it is appended and the entity is
 * cleared for the next element.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

/**
 * Helper class, ułatwia tworzenie handlerów dla list elementówimportowanych
 */
public class SimpleEntityListHandler<T extends BaseImportEntity> implements INodeHandler {

	private final T entity;
	private final List<T> entityList;
	
	public SimpleEntityListHandler(List<T> entityList, T entity) {
		this.entity = entity;
		this.entityList = entityList;
	}



	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, entity);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() throws Exception {
		// Clone first, then clear; appending entity itself would make every list entry the same
		// object. The cast is unchecked, so clone must return the entity's own type.
		entityList.add((T)entity.clone());
		entity.clear();
	}
	
}
