/*
 * Handles a container element that groups entities of one kind by mapping each name in entityNames
 * to one shared BaseEntityHandler, and wraps the group with setup and teardown. On start it begins
 * timing and refuses to continue if the entity handler cannot process. It then stores the
 * element's attributes in the import repository and initialises the entity writer. On end it
 * notifies the import controller, closes the writer and logs the elapsed time.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

import pl.peltero.tools.StopWatch;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class EntitiesHandler implements INodeHandler
{
    private BaseEntityHandler entityHandler;
    private String[] entityNames;
    /**
     * Started in onStart and stopped in onEnd, so the logged time covers the whole group.
     */
    StopWatch stopWatch = new StopWatch();

    public EntitiesHandler(String entityName, BaseEntityHandler entityHandler)
    {
        this.entityHandler = entityHandler;
        // Wraps the single name in an array so that registerNodeHandlers handles both constructors
        // the same way.
        this.entityNames = new String[] { entityName };
    }

    public EntitiesHandler(String[] entityNames, BaseEntityHandler entityHandler)
    {
        this.entityHandler = entityHandler;
        this.entityNames = entityNames;
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        for ( int i=0 ; i < entityNames.length ; i++ )
        {
            // Every name maps to the same handler instance, so entities under any of the names
            // share its state and its writer.
            handlers.register(this.entityNames[i], entityHandler);
        }
    }

    @Override
    public void registerFields(IFieldRegisterer fields) {
    }

    @Override
    public void onStart(Attributes atts) throws Exception {
        stopWatch.start();
        // Runs before the attributes are stored and before the writer is initialised, so a refused
        // group leaves both untouched.
        checkIfCanProcess();
        Import imp = entityHandler.getImport();
        Map<String, String> attributes = new HashMap<String, String>();
        for ( int i = 0 ; i < atts.getLength() ; i++ ) {
            // Keyed by local name; if two attributes share a local name in different namespaces,
            // the later value overwrites the earlier one in the map.
            attributes.put( atts.getLocalName(i) , atts.getValue(i) );
        }
        imp.getRepository().put("LastEntitiesAttributes", attributes);
        entityHandler.getEntityWriter().init(imp);
    }

    @Override
    public void onEnd() throws Exception
    {
        // The controller is notified first, then the writer is closed, then the time is logged;
        // names are joined with a slash, so {"a","b"} prints as a/b.
        entityHandler.getImport().getImportController().onEntitiesTypeProcessed();
        entityHandler.getEntityWriter().close();
        entityHandler.getImport().getLogger().logInfo("Czas przetwarzania encji " + String.join("/", entityNames) + ": " + stopWatch.stop() + " ms");
    }

    private void checkIfCanProcess()
    {
        if ( !entityHandler.canProcess() )
        {
            throw new RuntimeException("Handler for entity " + entityNames[0] + " doesn't support repeated imports.");
        }
    }
}
