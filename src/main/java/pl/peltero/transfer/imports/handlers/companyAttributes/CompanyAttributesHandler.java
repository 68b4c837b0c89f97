/*
 * Handles one company attributes entity. Its own fields go straight into a CompanyAttributes
 * object, while three nested lists (deleted objects, company features and definitions) are filled
 * by per-item handlers that append into that object's lists. Saving passes the whole object to the
 * entity writer inherited from BaseEntityHandler, and clearing empties it for the next entity.
 */
package pl.peltero.transfer.imports.handlers.companyAttributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributes;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CompanyAttributesHandler extends BaseEntityHandler {
    /**
     * The child handlers keep the lists returned by this object's getters, so it is cleared
     * between entities rather than replaced with a new object.
     */
    private CompanyAttributes attributes = new CompanyAttributes();

    public CompanyAttributesHandler(IEntityWriter writer, Import importObj) {
        super(writer, importObj);
    }

    @Override
    public void registerFields(IFieldRegisterer register) {
        BeanSetter.registerAllFields(register, attributes);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        registrar.register("deleted_objects", new SimpleListHandler("deleted_object", new DeletedCompanyAttributeHandler(attributes.getDeletedcompanyattributes())));
        registrar.register("company_features", new SimpleListHandler("company_feature", new CompanyAttributeHandler(attributes.getAttributes())));
        registrar.register("definitions", new SimpleListHandler("definition", new CompanyAttributeTypeHandler(attributes.getAttributetypes())));
    }

    @Override
    public void onSaveEntity() throws Exception {
        entityWriter.write(attributes);
    }

    @Override
    public void onClearEntity() {
        attributes.clear();
    }
}
