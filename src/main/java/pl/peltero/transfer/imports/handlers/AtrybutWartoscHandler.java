/*
 * Reads one attribute value into a reusable bean through BeanSetter. A nested towary element adds
 * product groups to it. On its end, a clone is appended to the wartosci_atrybutuList of the
 * enclosing AtrybutWartosci and the bean is cleared.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.AtrybutWartosc;
import pl.peltero.transfer.imports.entities.AtrybutWartosci;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class AtrybutWartoscHandler implements INodeHandler {
    /**
     * One bean for every attribute value sibling; it is both bound to the field setters and handed
     * to the towary child handler.
     */
    private final AtrybutWartosc atrybutWartosc = new AtrybutWartosc();

    private final AtrybutWartosci atrybutWartosci;

    /**
     * Package-private, so only handlers in this package can create it.
     */
    AtrybutWartoscHandler(AtrybutWartosci _atrybutWartosci) {
        atrybutWartosci = _atrybutWartosci;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        BeanSetter.registerAllFields(fields, atrybutWartosc);
    }

    @Override
    public void onEnd() throws CloneNotSupportedException {
        // Cloning keeps each value entry apart from the bean, which is cleared next and reused for
        // the following value.
        atrybutWartosci.wartosci_atrybutuList.add((AtrybutWartosc) atrybutWartosc.clone());
        atrybutWartosc.clear();
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        // The child handler appends finished product groups to this bean's towaryList before this
        // value ends and is cloned.
        handlers.register("towary", new AtrybutTowar2Handler(atrybutWartosc));
    }

    @Override
    public void onStart(Attributes atts) {
    }
}
