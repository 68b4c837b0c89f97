/*
 * Fills the execution part of an ImportStatus from its element. Status, description and
 * records_imported bind as plain fields, while begin and end are parsed into calendars that onEnd
 * copies onto the execution. An optional log element collects entries: each one parses into a
 * single shared LogEntry, which is cleared at start and cloned into the execution's list at end.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Calendar;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.entities.ImportStatus;
import pl.peltero.transfer.imports.entities.LogEntry;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.parser.setters.IntegerField;
import pl.peltero.transfer.imports.parser.setters.StringField;

public class ImportStatusExecutionHandler implements INodeHandler
{
    private ImportStatus importStatus;
    /**
     * Both calendars are cleared in onStart so that values from an earlier execution element do
     * not carry over.
     */
    private Calendar beginDate = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();

    public ImportStatusExecutionHandler(ImportStatus importStatus)
    {
        this.importStatus = importStatus;
    }

    @Override
    public void registerFields(IFieldRegisterer fields)
    {
        fields.register("status", new IntegerField(importStatus.getExecution(), "status") );
        fields.register("description", new StringField(importStatus.getExecution(), "description") );
        fields.register("records_imported", new IntegerField(importStatus.getExecution(), "records_imported") );
    }

    @Override
    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
        handlers.register( "begin", new DateTimeHandler(beginDate) );
        handlers.register( "end", new DateTimeHandler(endDate) );

        // The setting is read once, when handlers are registered. When it is true, the log element
        // gets no handler and none of its entries are collected.
        if ( !new NewSetupKey()
                .get("Parametry programu", "Importy", "PSCN", "Statusy importów", "Pomijaj logi importów")
                .getBoolean() )
        {
            handlers.register( "log", new LogHandler() );
        }
    }

    @Override
    public void onStart(Attributes atts)
    {
        beginDate.clear();
        endDate.clear();
    }

    @Override
    public void onEnd()
    {
        // Copied when the element ends, after both date children have been parsed.
        importStatus.getExecution().setBeginDate( beginDate.getTime() );
        importStatus.getExecution().setEndDate( endDate.getTime() );
    }

    /**
     * Only a container for entry elements; it binds no fields itself.
     */
    private class LogHandler implements INodeHandler
    {
        @Override
        public void registerFields(IFieldRegisterer fields)
        {
        }

        @Override
        public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
            handlers.register( "entry", new LogEntryHandler() );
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

    private class LogEntryHandler implements INodeHandler
    {
        @Override
        public void registerFields(IFieldRegisterer fields)
        {
            // Binds to the single LogEntry held by the execution, which every entry element
            // reuses.
            BeanSetter.registerAllFields( fields, importStatus.getExecution().getLogEntry() );
        }

        @Override
        public void registerNodeHandlers(IHandlerRegisterer handlers) {}

        @Override
        public void onStart(Attributes atts)
        {
            // The shared entry is cleared so that fields never carry over from a previous entry.
            // SAX returns null for a missing attribute, so an entry without a type attribute gets
            // a null type.
            importStatus.getExecution().getLogEntry().clear();
            importStatus.getExecution().getLogEntry().setType( atts.getValue("type") );
        }

        @Override
        public void onEnd()
        {
            List<LogEntry> logEntries = importStatus.getExecution().getLogEntries();
            try
            {
                // A clone is added because the shared entry is cleared and refilled for the next
                // element; adding the entry itself would leave every list slot pointing at one
                // object.
                logEntries.add( (LogEntry) importStatus.getExecution().getLogEntry().clone() );
            }
            catch (Exception e)
            {
                // Any failure here, such as from clone, is rethrown unchecked with the stack trace
                // as its message, since this onEnd declares no checked exception.
                throw new RuntimeException( StackTrace.toString(e) );
            }
        }
    }
}
