// Stand-in for the database package EXTERNALEXPORT (copies a store's day to the chain's outside repository, when setup
// "Parametry programu / Eksporty / Eksport do zewnętrznego systemu" is on). The stand-in has no outside repository: nothing to copy.
package stubs.oracle.plsql;

public final class ExternalExport {
	public static void docToExternalRepository(Double date, Long storeNumber) {
	}

	public static void saleToExternalRepository(Double date, Long storeNumber) {
	}

	public static void statsToExternalRepository(Double date, Long storeNumber) {
	}

	private ExternalExport() {
	}
}
