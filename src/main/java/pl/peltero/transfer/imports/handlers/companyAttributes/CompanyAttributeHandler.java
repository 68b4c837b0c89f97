/*
 * Turns each company attribute element into a CompanyAttribute: BeanSetter binds its fields into
 * one reused instance, and nested features fill that instance's feature list. At the end of the
 * element a clone is appended to the owner's list, and the instance is then cleared for the next
 * element.
 */
package pl.peltero.transfer.imports.handlers.companyAttributes;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.companyAttributes.CompanyAttribute;
import pl.peltero.transfer.imports.handlers.SimpleListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class CompanyAttributeHandler implements INodeHandler {
    private final List<CompanyAttribute> attributes;
    private final CompanyAttribute attribute;

    CompanyAttributeHandler(List<CompanyAttribute> attributes) {
        this.attributes = attributes;
        attribute = new CompanyAttribute();
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, attribute);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        registrar.register("features", new SimpleListHandler("feature", new CompanyFeatureHandler(attribute.getFeatures())));
    }

    @Override
    public void onStart(Attributes attributes) {
    }

    @Override
    public void onEnd() throws Exception {
        // The clone is added, not the instance itself, because the same instance is cleared next
        // and refilled for every following element.
        attributes.add((CompanyAttribute) attribute.clone());
        attribute.clear();
    }
}
