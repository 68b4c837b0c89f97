/*
 * Fills the gift object owned by KorzyscHandler from the element's fields and checks on end that a
 * name was read. The caller clones the gift into its Korzysc only when getNazwa is non-null and
 * clears it afterwards, so this handler holds no state of its own.
 */
package pl.peltero.transfer.imports.handlers.megapromocje;

import org.xml.sax.Attributes;

import pl.peltero.tools.Assert;
import pl.peltero.transfer.imports.entities.megapromocje.Prezent;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class PrezentHandler implements INodeHandler {
    private final Prezent prezent;

    public PrezentHandler(final Prezent prezent) {
        this.prezent = prezent;
    }

    @Override
    public void registerFields(final IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, prezent);
    }

    @Override
    public void registerNodeHandlers(final IHandlerRegisterer handlers) {}

    @Override
    public void onStart(final Attributes atts) {}

    @Override
    public void onEnd() {
        Assert.assertNotNull(prezent.getNazwa(), "Brak nazwy prezentu.");
    }
}
