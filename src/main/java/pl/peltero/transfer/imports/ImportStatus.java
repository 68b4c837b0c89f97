/*
 * Maps import outcomes to the integer codes 1 to 4 that are stored and compared in the database;
 * get turns a code back into a constant through a static map and throws RuntimeException for an
 * unknown code.
 */
package pl.peltero.transfer.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ImportStatus {
	IMPORTED(1),
	PARTIALLY_IMPORTED(2),
	NOT_IMPORTED(3),
	ALREADY_IMPORTED(4);

	public Integer status() {
		return status;
	}

	@Override
	public String toString() {
		return status.toString();
	}

	private Integer status;
	private static Map<Integer, ImportStatus> values = new HashMap<>();

	static {
		for (ImportStatus status : ImportStatus.values()) {
			values.put(status.status(), status);
		}
	}

	public static ImportStatus get(Integer status) {
		ImportStatus importStatus = values.get(status);
		if (importStatus == null) {
			throw new RuntimeException(Messages.tr("Nieznany status importu (int = {0}).", status));
		}

		return importStatus;
	}

	private ImportStatus(Integer status) {
		this.status = status;
	}
}
