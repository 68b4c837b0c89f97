/*
 * Binds the client part of an ImportStatus to the fields of its element, with no child handlers
 * and no start or end work. getClient is called once, at field registration, so the object it
 * returns at that point is the one that gets filled.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.ImportStatus;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ImportStatusClientHandler implements INodeHandler
{
    private ImportStatus importStatus;

    public ImportStatusClientHandler(ImportStatus importStatus)
    {
        this.importStatus = importStatus;
    }

    @Override
    public void registerFields(IFieldRegisterer fields)
    {
        BeanSetter.registerAllFields(fields, importStatus.getClient());
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) {}

    @Override
    public void onStart(Attributes atts) {}

    @Override
    public void onEnd() {}
}
