/*
 * Collects company features. Each feature element's fields are bound into one reused
 * CompanyFeature, and at the element's end a clone is appended to the list given by the owner,
 * which is the feature list of CompanyAttributeHandler's current attribute. The instance is then
 * cleared.
 */
package pl.peltero.transfer.imports.handlers.companyAttributes;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.companyAttributes.CompanyFeature;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class CompanyFeatureHandler implements INodeHandler {

    private final List<CompanyFeature> companyFeatures;
    private final CompanyFeature companyFeature = new CompanyFeature();

    public CompanyFeatureHandler(List<CompanyFeature> companyFeatures) {
        this.companyFeatures = companyFeatures;
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, companyFeature);
    }

    /**
     * Features have no nested elements; everything comes from the fields registered above.
     */
    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) {
        // nothing
    }

    @Override
    public void onStart(Attributes attributes) {
        // nothing
    }

    @Override
    public void onEnd() throws Exception {
        // Clone then clear, since the one instance is reused for every feature.
        companyFeatures.add((CompanyFeature) companyFeature.clone());
        companyFeature.clear();
    }

}
