/*
 * Builds CompanyAttributeType entries from definition elements. BeanSetter binds simple fields
 * into one reused instance, and the nested company_groups element goes to an IntegerHandler
 * holding that instance's collection and the name group_id. At the end of each element a clone is
 * appended to the owner's list and the instance is cleared.
 */
package pl.peltero.transfer.imports.handlers.companyAttributes;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttributeType;
import pl.peltero.transfer.imports.handlers.IntegerHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class CompanyAttributeTypeHandler implements INodeHandler {
    private final List<CompanyAttributeType> attributeTypes;
    private final CompanyAttributeType attributeType;

    /**
     * Package-private, so it is built within this package, as CompanyAttributesHandler does with
     * its list of attribute types.
     */
    CompanyAttributeTypeHandler(List<CompanyAttributeType> attributeTypes) {
        this.attributeTypes = attributeTypes;
        attributeType = new CompanyAttributeType();
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, attributeType);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        registrar.register("company_groups", new IntegerHandler(attributeType.getCompany_groups(), "group_id"));
    }

    @Override
    public void onStart(Attributes attributes) {
    }

    @Override
    public void onEnd() throws Exception {
        // Cloning before clear keeps the stored entry apart from the instance reused for the next
        // definition.
        attributeTypes.add((CompanyAttributeType) attributeType.clone());
        attributeType.clear();
    }
}
