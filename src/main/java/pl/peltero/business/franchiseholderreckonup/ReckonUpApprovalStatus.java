/*
 * Maps each reckon-up approval state to an integer code (New is -1, Rejected is 0, Approved is 1)
 * and resolves a code back to its constant through a map that is filled once when the enum loads.
 */
package pl.peltero.business.franchiseholderreckonup;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ReckonUpApprovalStatus {
	New(-1), Rejected(0), Approved(1);

	private Integer status;
	static private Map<Integer, ReckonUpApprovalStatus> statuses = new HashMap<Integer, ReckonUpApprovalStatus>();

	static {
		// This runs after every constant exists, so each of the three codes is keyed here.
		for (ReckonUpApprovalStatus value : ReckonUpApprovalStatus.values()) {
			statuses.put(value.status(), value);
		}
	}

	public Integer status() {
		return status;
	}

	public ReckonUpApprovalStatus get(Integer status) {
		// An unknown code, including null, finds no entry and raises a RuntimeException whose
		// translated message carries that code.
		ReckonUpApprovalStatus value = statuses.get(status);
		if (value == null) {
			throw new RuntimeException(Messages.tr("Nieznany status akceptacji rozliczenia ajenta (int = {0})!", status));
		}
		return value;
	}

	private ReckonUpApprovalStatus(int status) {
		this.status = status;
	}
}
