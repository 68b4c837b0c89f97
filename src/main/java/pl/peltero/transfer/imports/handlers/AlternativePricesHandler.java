/*
 * Collects the price children of an alternative-prices element into a sorted set. When the element
 * ends, it hands a copy of the set to the sale condition given at construction, then empties the
 * set for the next element.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class AlternativePricesHandler implements INodeHandler {
    private WarunekSprzedazy warunekSprzedazy;
    /**
     * TreeSet keeps prices ascending and drops duplicates, so prices 2.5, 1.0, 2.5 become [1.0,
     * 2.5].
     */
    private SortedSet<Double> prices = new TreeSet<Double>();

    public AlternativePricesHandler(WarunekSprzedazy warunekSprzedazy) {
        this.warunekSprzedazy = warunekSprzedazy;
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        fields.register("price", new IFieldSetter() {
            @Override
            public void set(String sValue) {
                // Double.parseDouble throws NumberFormatException on text that is not a number,
                // which stops the parse of this element.
                prices.add(Double.parseDouble(sValue));
            }
        });
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
    }

    @Override
    public void onStart(Attributes atts) {
    }

    @Override
    public void onEnd() {
        // A clone is handed over because prices is cleared on the next line and reused; without
        // it, the condition's set would end up empty. Shallow copying is enough because Double
        // values are immutable.
        warunekSprzedazy.setAlternativeprices((SortedSet<Double>) ((TreeSet<Double>) prices).clone());
        prices.clear();
    }
}
