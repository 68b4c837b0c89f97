// Stand-in for the database package DOCUMENTCOUNTER (the document counters in LICZNIK).
package stubs.oracle.plsql;

public final class DocumentCounter {
	/** RESETCOUNTERS: starts a counter anew at a new year or month (nsposobreset 1, 2); the stand-in's counters never reach one, so nothing to do. */
	public static void resetCounters() {
	}

	private DocumentCounter() {
	}
}
