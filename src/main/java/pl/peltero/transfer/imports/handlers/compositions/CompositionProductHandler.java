/*
 * Collects the products of a composition set. The fields of each compositionproduct element are
 * bound into one reused CompositionProduct, and at the element's end a clone is appended to the
 * set's product list before the instance is cleared.
 */
package pl.peltero.transfer.imports.handlers.compositions;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.compositions.CompositionProduct;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class CompositionProductHandler implements INodeHandler {

    private final List<CompositionProduct> compositionProducts;
    private final CompositionProduct compositionProduct = new CompositionProduct();

    public CompositionProductHandler(List<CompositionProduct> compositionProducts) {
        this.compositionProducts = compositionProducts;
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        BeanSetter.registerAllFields(registrar, compositionProduct);
    }

    /**
     * No nested elements; a product is made of its registered fields alone.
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
        // Appending the instance itself would make every entry the same object, since it is
        // cleared and refilled.
        compositionProducts.add((CompositionProduct) compositionProduct.clone());
        compositionProduct.clear();
    }

}
