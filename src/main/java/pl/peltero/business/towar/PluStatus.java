/*
 * PLU status codes 1 to 4 with a reverse lookup by integer through a static map filled when the
 * enum initialises.
 */
package pl.peltero.business.towar;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum PluStatus {

	NOWE(1),
	ZWYKLE(2),
	DOUSUNIECIA(3),
	USUNIETE(4);

	PluStatus(int intVal) {
		this.intVal = intVal;
	}
	
	/**
	 * An unknown code or null throws a RuntimeException with a translated message; for example, 3
	 * gives DOUSUNIECIA and 0 throws.
	 */
	public static PluStatus getPluStatus(Integer intVal) {
		PluStatus pluStatus = values.get(intVal);
		if (pluStatus == null) {
			throw new RuntimeException(Messages.tr("[PluStatus]: Nieznany status PLU (int = {0})!", intVal));
		}
		return pluStatus;
	}
	
	public int intVal() {
		return intVal;
	}
	
	@Override
	public String toString() {
		return Integer.toString(intVal);
	}

	private int intVal;
	
	/**
	 * Populated by the static block below, after all constants exist, rather than from the
	 * constructor.
	 */
	private static Map<Integer, PluStatus> values = new HashMap<Integer, PluStatus>();
	
	static {
		for (PluStatus status : PluStatus.values()) {
			values.put(status.intVal(), status);
		}
	}
}
