/*
 * Reads the file header, decides whether the file may be imported, and if so starts the import.
 * Transfer number and protocol version go straight onto the Import object. Source and destination
 * GUIDs go into a FileHeaderData through two inner handlers, and the two dates are parsed into
 * calendars. onEnd assembles the header data, notifies an optional observer and compares the file
 * with the last imported file of the same source and type. It then either installs and starts the
 * import controller, or logs an error and throws.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.FileDescription;
import pl.peltero.transfer.imports.FileHeaderData;
import pl.peltero.transfer.imports.IFileHeaderObserver;
import pl.peltero.transfer.imports.IImportInfoProvider;
import pl.peltero.transfer.imports.ISequenceProvider;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportInfoProvider;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.IntegerField;
import pl.peltero.transfer.imports.parser.setters.StringField;

public class HeaderHandler implements INodeHandler
{
    private Import imp;
    private final FileHeaderData fileHeaderData = new FileHeaderData();
    /**
     * Optional; when it is null, onEnd skips the notification.
     */
    private IFileHeaderObserver headerObserver = null;
    private final Calendar calDate = Calendar.getInstance();
    /**
     * Cleared in onStart, so isSet in onEnd reflects only this header.
     */
    private final Calendar calExported_data_date = Calendar.getInstance();

    public HeaderHandler(Import imp)
    {
        this.imp = imp;
    }

    public void setObserver(IFileHeaderObserver observer)
    {
        this.headerObserver = observer;
    }

    /**
     * Registers the guid child into fileHeaderData's sourceGuid, sharing the outer instance's
     * header data; DestinationHandler does the same for destinationGuid.
     */
    class SourceHandler implements INodeHandler
    {
        @Override
        public void registerFields(IFieldRegisterer fields)
        {
            fields.register( "guid", new StringField( fileHeaderData, "sourceGuid" ) );
        }

        @Override
        public void registerNodeHandlers(IHandlerRegisterer handlers) {
        }

        @Override
        public void onStart(Attributes atts)
        {
        }

        @Override
        public void onEnd()
        {
        }
    }

    class DestinationHandler implements INodeHandler
    {
        @Override
        public void registerFields(IFieldRegisterer fields)
        {
            fields.register( "guid", new StringField( fileHeaderData, "destinationGuid" ) );
        }

        @Override
        public void registerNodeHandlers(IHandlerRegisterer handlers) {
        }

        @Override
        public void onStart(Attributes atts)
        {
        }

        @Override
        public void onEnd()
        {
        }
    }


    @Override
    public void registerFields(IFieldRegisterer fields) {
        fields.register( "transfer_number", new IntegerField( imp, "transferNumber" ) );

        fields.register( "protocol_version", new StringField( imp, "protocolVersion" ) );
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register( "source", new SourceHandler() );

        handlers.register( "destination", new DestinationHandler() );

        handlers.register( "date", new DateTimeHandler( calDate ) );

        handlers.register( "exported_data_date", new DateTimeHandler( calExported_data_date ) );
    }

    @Override
    public void onEnd() throws Exception
    {
            // The exported data date is optional: when the header lacks it, the import keeps
            // whatever value it already had.
            if ( calExported_data_date.isSet() )
            {
                imp.setExportedDataDate(  calExported_data_date.getTime() );
            }

        // Must be set before fileHeaderData reads it back from imp below.
        imp.setTransferDate( calDate.getTime() );

        fileHeaderData.setTransferDate( imp.getTransferDate() );
        fileHeaderData.setTransferNumber( imp.getTransferNumber() );
        fileHeaderData.setImportType( imp.getImportType() );
        fileHeaderData.prepare();

        boolean importable = false;

        // The observer is notified before the importability check, so it sees the header even for
        // a file that is then rejected.
        if ( headerObserver != null )
        {
            headerObserver.onHeaderParsed( fileHeaderData );
        }

        IImportInfoProvider importInfoProvider = new ImportInfoProvider( imp.getSession() );
        ISequenceProvider sequenceProvider = imp.getImportType().getSequenceProvider();
        FileDescription fileDesc = new FileDescription( imp.getImportType(), imp.getTransferNumber() );
        FileDescription lastImportedFile = importInfoProvider.getLastImportedFile( imp.getSourceFirmaRef(), imp.getImportType() );

        // With no earlier import, the file must be the first in the sequence. Otherwise a repeated
        // import is always accepted, and a normal one must be successive to the last imported file
        // according to the import type's sequence provider.
        if ( lastImportedFile == null )
        {
            importable = sequenceProvider.isFirst( fileDesc );
        }
        else
        {
            importable = imp.isRepeated() || sequenceProvider.isSuccessive( fileDesc, lastImportedFile );
        }

        if ( importable )
        {
            // The controller is stored on the import before onStartImport runs, so later handlers
            // such as EntitiesHandler can reach it through getImportController.
            imp.setImportController( imp.getImportType().getImportController(imp) );
            imp.getImportController().onStartImport();
        }
        else
        {
            imp.getLogger().logError( "Zaimportowanie pliku niemożliwe." );
            throw new Exception("Not importable!");
        }
    }

    @Override
    public void onStart(Attributes atts)
    {
        calExported_data_date.clear();
    }
}
