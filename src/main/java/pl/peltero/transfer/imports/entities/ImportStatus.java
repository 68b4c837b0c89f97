package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.imports.BaseImportEntity;
import pl.peltero.transfer.imports.FileHeaderData;

/**
 * Status of an HQ export as reported back by a store: the header of the export file, the store's
 * client versions and the outcome of the import there, with its log.
 */
@Getter
public class ImportStatus extends BaseImportEntity {

	/** Codes of ImportStatus.nstatus; toString gives the code, as the writer puts it into SQL. */
	public enum Status {
		Imported(1), // as the store's import status IMPORTED
		Finished(5); // imported after an earlier unsuccessful report

		private final int code;

		Status(int code) {
			this.code = code;
		}

		public int get() {
			return code;
		}

		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	@Getter
	@Setter
	public static class Client {
		private String version;
		private String protocol_version;
		private String db_version;
	}

	@Getter
	@Setter
	public static class Execution {
		private Integer status;
		private String description;
		private Integer records_imported;
		private Date beginDate;
		private Date endDate;
		/** Filled by the parser for each log entry, then copied into logEntries. */
		private final LogEntry logEntry = new LogEntry();
		private final List<LogEntry> logEntries = new ArrayList<>();
	}

	private final FileHeaderData fileHeaderData = new FileHeaderData();
	private final Client client = new Client();
	private final Execution execution = new Execution();

	@Override
	public void clear() {
		fileHeaderData.clear();
		client.version = client.protocol_version = client.db_version = null;
		execution.status = execution.records_imported = null;
		execution.description = null;
		execution.beginDate = execution.endDate = null;
		execution.logEntry.clear();
		execution.logEntries.clear();
	}
}
