package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions;

/**
 * Klasa reprezentująca błędy pojawiające się w implementacji usług DelikatesyCentrum. (Ogólny wyjątek aplikacji)
 * 
 *
 */
public class BaseServicesImplementationException extends Exception {
	
	/**
	 * Checked exception, so callers of the DelikatesyCentrum services must catch or declare it,
	 * and the same holds for every subclass.
	 */
	private static final long serialVersionUID = 8142140906040001349L;

	/**
	 * Konstruktor domyślny klasy.
	 */
	public BaseServicesImplementationException() {
		super();
	}
	
	/**
	 * Konstruktor klasy.
	 * 
	 * @param message komunikat opisujący wyjątek
	 */
	public BaseServicesImplementationException(String message) {
		super(message);
	}
}
