/*
 * Turns each value of one named field into an item of a collection supplied by the caller.
 * registerFields binds fieldName to a setter that runs the text through the converter and adds the
 * result. No child handlers are registered, and start and end do nothing.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.Collection;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class SimpleFieldListHandler<T> implements INodeHandler {

    private String fieldName;
    private Collection<T> itemList;
    private IFieldConverter<T> converter;

    public SimpleFieldListHandler(String fieldName, Collection<T> valueList, IFieldConverter<T> converter) {
        this.itemList = valueList;
        this.fieldName = fieldName;
        this.converter = converter;
    }

    /**
     * Converts one field's text into an item; whatever it returns is passed straight to the
     * collection's add.
     */
    public static interface IFieldConverter<T> {

        T convert(String value);

    }

    @Override
    public void onStart(Attributes atts) {
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
        fields.register(fieldName, new IFieldSetter() {
            @Override
            public void set(String value) {
                // One item is added per value delivered, so a field repeated three times yields
                // three items, duplicates included, unless the collection itself rejects them.
                itemList.add(converter.convert(value));
            }
        });
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {
    }

    @Override
    public void onEnd() {
    }
}
