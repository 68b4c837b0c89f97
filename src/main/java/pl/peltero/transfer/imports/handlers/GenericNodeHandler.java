/*
 * Binds the fields of a caller-supplied entity for one element and does nothing else. It registers
 * no child handlers, and its start and end callbacks neither clear nor save the entity, so the
 * caller manages that object.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class GenericNodeHandler<T extends BaseImportEntity> implements INodeHandler
{
    private T entity;

    public GenericNodeHandler(T entity)
    {
        this.entity = entity;
    }

	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields( fields, entity );
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
	}

	@Override
	public void onStart(Attributes atts) {
	}

	@Override
	public void onEnd() {
	}
}
