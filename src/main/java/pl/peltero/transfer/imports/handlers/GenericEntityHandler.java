/*
 * Handles any BaseImportEntity subtype that has no nested elements. The caller supplies the entity
 * instance, whose fields are bound for parsing; onSaveEntity writes it and onClearEntity resets
 * it.
 */
package pl.peltero.transfer.imports.handlers;

import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class GenericEntityHandler<EntityType extends BaseImportEntity> extends BaseEntityHandler
{
    /**
     * Supplied by the caller and reused for every record; it is protected so subclasses can reach
     * it.
     */
    protected EntityType entity;

    public GenericEntityHandler(IEntityWriter entityWriter, Import imp, EntityType entity)
    {
    	super(entityWriter, imp);
        this.entity = entity;
    }

    @Override
    public void registerFields(IFieldRegisterer fields)
    {
        BeanSetter.registerAllFields(fields, entity);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
    }

    @Override
    public void onSaveEntity() throws Exception
    {
        this.entityWriter.write(entity);
    }

    @Override
    public void onClearEntity()
    {
        entity.clear();
    }
}
