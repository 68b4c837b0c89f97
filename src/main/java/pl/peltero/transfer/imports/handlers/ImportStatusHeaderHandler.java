/*
 * Fills the file-header part of a shared ImportStatus from a header element. Two fields map
 * straight onto header properties, and the source and destination children each supply one guid. A
 * date child fills a private calendar, which onEnd copies into the header as the transfer date.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.tools.Calendar;
import pl.peltero.transfer.imports.entities.ImportStatus;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.IntegerField;
import pl.peltero.transfer.imports.parser.setters.StringField;

public class ImportStatusHeaderHandler implements INodeHandler {
	private ImportStatus importStatus;
	
	public ImportStatusHeaderHandler(ImportStatus importStatus) {
		this.importStatus = importStatus;
	}
	
	/**
	 * Only the DateTimeHandler for the date child writes here. It is cleared on both start and
	 * end, so a value from an earlier header cannot carry over into a header that has no date
	 * element.
	 */
	private Calendar transferDate = Calendar.getInstance();
	
	public void registerFields(IFieldRegisterer fields) {
		fields.register("transfer_number", new IntegerField(importStatus.getFileHeaderData(), "transferNumber"));
		fields.register("protocol_version", new StringField(importStatus.getFileHeaderData(), "protocolVersion"));
	}

	public void registerNodeHandlers(IHandlerRegisterer handlers)
			throws Exception {
		handlers.register("source", new SourceHandler());
		handlers.register("destination", new DestinationHandler());
		handlers.register("date", new DateTimeHandler(transferDate));
	}

	public void onStart(Attributes atts) {
		transferDate.clear();
	}

	public void onEnd() {
		// The date child writes only into the calendar, so this is the one place the transfer date
		// reaches the header data; the calendar is reset right after.
		importStatus.getFileHeaderData().setTransferDate(transferDate.getTime());
		transferDate.clear();
	}

	/**
	 * An inner class so it can reach importStatus. The same guid field name goes to sourceGuid
	 * here and to destinationGuid in DestinationHandler.
	 */
	class SourceHandler implements INodeHandler {
		public void registerFields(IFieldRegisterer fields) {
			fields.register("guid", new StringField(importStatus.getFileHeaderData(), "sourceGuid"));
		}

		public void registerNodeHandlers(IHandlerRegisterer handlers) {
		}

		public void onStart(Attributes atts) {
		}

		public void onEnd() {
		}
	}

	class DestinationHandler implements INodeHandler {
		public void registerFields(IFieldRegisterer fields) {
			fields.register("guid", new StringField(importStatus.getFileHeaderData(), "destinationGuid"));
		}

		public void registerNodeHandlers(IHandlerRegisterer handlers) {
		}

		public void onStart(Attributes atts) {
		}

		public void onEnd() {
		}
	}
}
