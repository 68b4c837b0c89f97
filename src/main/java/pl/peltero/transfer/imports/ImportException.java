package pl.peltero.transfer.imports;

/**
 * Wyjatek zglaszany podczas importu. Podczas tworzenia wyjatku mozna podac
 * tresc komunikatu.
 */

public class ImportException extends java.lang.Exception {

	private static final long serialVersionUID = -8236795853939196861L;

	/**
	 * Konstruktor tworzy wyjatek bez komunikatu
	 */
	public ImportException() {
		super();
	}
	
	/**
	 * Konstruktor tworzy wyjatek z komunikatem
	 * @param message
	 */
	public ImportException(String message) {
		// Used by ImportController when an already imported file is met and the setup key treats
		// that as an error.
		super(message);
	}

}
