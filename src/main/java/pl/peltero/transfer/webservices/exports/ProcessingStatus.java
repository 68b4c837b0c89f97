/*
 * Maps the status code returned by SAP to an export state: "S" is success, "E" is error, and get
 * treats null or any other code as ERROR. On success, convertValue passes the service value
 * through; on error it yields null. exportStatus(true) picks the correction variant of each state.
 */
package pl.peltero.transfer.webservices.exports;

import java.util.HashMap;
import java.util.Map;

public enum ProcessingStatus {
	SUCCESS("S") { 
		@Override public ExportStatus exportStatus(boolean correction) { return correction ? ExportStatus.Corrected : ExportStatus.Exported; }
		@Override public String convertValue(String value) { return value; }
	},
	ERROR("E") { 
		@Override public ExportStatus exportStatus(boolean correction) { return correction ? ExportStatus.CorrectionError : ExportStatus.ExportError; }
		@Override public String convertValue(String value) { return null; }
	};
	
	public ExportStatus exportStatus() {
		return exportStatus(false);
	}
	
	public abstract ExportStatus exportStatus(boolean correction);
	public abstract String convertValue(String value);
	
	public String status() {
		return status;
	}
	
	public static ProcessingStatus get(String status) {
		ProcessingStatus result = statuses.get(status); 
		return result != null ? result : ERROR;
	}

	ProcessingStatus(String status) {
		this.status = status;
	}

	private String status;
	/**
	 * Filled once from values() in the static block, keyed by each constant's code.
	 */
	private static Map<String, ProcessingStatus> statuses = new HashMap<String, ProcessingStatus>();
	
	static {
		for (ProcessingStatus status: values()) {
			statuses.put(status.status(), status);
		}
	}
}
