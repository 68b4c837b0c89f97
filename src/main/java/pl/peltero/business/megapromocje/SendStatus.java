/*
 * Maps promotion send states to codes 1 to 4 and resolves a code back to its constant through a
 * map filled when the enum loads.
 */
package pl.peltero.business.megapromocje;

import java.util.HashMap;
import java.util.Map;

public enum SendStatus {
	New(1), ToSend(2), Sent(3), NotToSend(4);

	private Integer status;
	static private Map<Integer, SendStatus> values = new HashMap<Integer, SendStatus>();

	static {
		for (SendStatus value : SendStatus.values()) {
			values.put(value.status(), value);
		}
	}


	public Integer status() {
		return status;
	}

	/**
	 * An unknown code, such as 5, throws a RuntimeException whose message is fixed text joined
	 * with the code, not a translated message.
	 */
	public static SendStatus get(Integer status) {
		SendStatus value = values.get(status);
		if (value == null) {
			throw new RuntimeException("Nieznany status wysłania promocji: " + status);
		}
		return value;

	}

	private SendStatus(Integer val) {
		status = val;
	}

}
