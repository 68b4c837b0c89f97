/*
 * Wraps the compositionproducts element. It has no fields of its own and only routes each
 * compositionproduct child to a CompositionProductHandler, which appends into the given set's
 * product list.
 */
package pl.peltero.transfer.imports.handlers.compositions;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.compositions.CompositionProductSet;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class CompositionProductsHandler implements INodeHandler {

    private final CompositionProductSet compositionProductSet;

    public CompositionProductsHandler(CompositionProductSet compositionProductSet) {
        this.compositionProductSet = compositionProductSet;
    }

    @Override
    public void registerFields(IFieldRegisterer registrar) {
        // nothing
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer registrar) throws Exception {
        // The list is fetched when the handler is registered, so products go into whatever list
        // the set returned at that moment.
        registrar.register("compositionproduct", new CompositionProductHandler(compositionProductSet.getCompositionproducts()));
    }

    @Override
    public void onStart(Attributes attributes) {
        // nothing
    }

    @Override
    public void onEnd() {
        // nothing
    }

}
