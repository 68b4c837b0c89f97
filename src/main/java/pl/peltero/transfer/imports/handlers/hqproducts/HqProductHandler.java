/*
 * Imports an HqProduct entity built from three parts. Plain fields are bound to one reused
 * HqProduct. The "purchasecondition" child is filled by HqPurchaseConditionHandler into the
 * product's own condition object. Each "plucode" text inside "plucodes" is turned into a Plu and
 * collected in the product's plucodes list. The product is written on save and cleared on reset.
 */
package pl.peltero.transfer.imports.handlers.hqproducts;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.entities.hqproducts.HqProduct;
import pl.peltero.transfer.imports.handlers.BaseEntityHandler;
import pl.peltero.transfer.imports.handlers.SimpleFieldListHandler;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class HqProductHandler extends BaseEntityHandler {
    private HqProduct hqProduct;

    public HqProductHandler(IEntityWriter entityWriter, Import imp) {
        super(entityWriter, imp);
        this.hqProduct = new HqProduct();
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, hqProduct);
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // The condition handler keeps the object returned here and fills it in place.
        handlers.register("purchasecondition", new HqPurchaseConditionHandler(hqProduct.getPurchasecondition()));
        // Each "plucode" string is turned by the converter into a Plu and stored in the list
        // returned by getPlucodes.
        handlers.register("plucodes", new SimpleFieldListHandler("plucode", hqProduct.getPlucodes(), new SimpleFieldListHandler.IFieldConverter<Plu>() {
            @Override
            public Plu convert(String s) {
                // Double-brace initialization creates an anonymous Plu subclass whose initializer
                // sets splu to the raw code string.
                return new Plu() {{
                    setSplu(s);
                }};
            }
        }));
    }

    @Override
    public void onSaveEntity() throws Exception {
        entityWriter.write(hqProduct);
    }

    @Override
    public void onClearEntity() {
        hqProduct.clear();
    }
}
