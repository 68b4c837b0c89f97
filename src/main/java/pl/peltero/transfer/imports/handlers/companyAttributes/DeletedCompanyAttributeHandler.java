/*
 * Gathers deleted company attribute entries from deleted_object elements. Their fields are bound
 * into one reused DeletedCompanyAttribute, and at each element's end a clone is appended to
 * CompanyAttributesHandler's list before the instance is cleared.
 */
package pl.peltero.transfer.imports.handlers.companyAttributes;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.companyAttributes.DeletedCompanyAttribute;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class DeletedCompanyAttributeHandler implements INodeHandler {
    private final List<DeletedCompanyAttribute> deletedattributes;
    private final DeletedCompanyAttribute deletedattribute;

    /**
     * Package-private; the list passed in belongs to the CompanyAttributes entity being parsed.
     */
    DeletedCompanyAttributeHandler(List<DeletedCompanyAttribute> deletedattributes) {
        this.deletedattributes = deletedattributes;
        deletedattribute = new DeletedCompanyAttribute();
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, deletedattribute);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) {
        // nothing
    }

    @Override
    public void onStart(Attributes atts) {
        // nothing
    }

    @Override
    public void onEnd() throws Exception {
        // The clone is stored because the working instance is wiped on the next line and reused.
        deletedattributes.add((DeletedCompanyAttribute) deletedattribute.clone());
        deletedattribute.clear();
    }

}
