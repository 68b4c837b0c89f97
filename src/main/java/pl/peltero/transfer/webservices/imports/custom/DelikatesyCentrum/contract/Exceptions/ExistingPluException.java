package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions;

/**
 * Klasa reprezentująca wyjątek zgłaszany, gdy podane PLU istnieje już w bazie danych.
 * 
 *
 */
public class ExistingPluException extends BaseServicesImplementationException {
	
	/**
	 * Extends the general service exception, so a handler catching
	 * BaseServicesImplementationException also receives duplicate PLU errors.
	 */
	private static final long serialVersionUID = -1688391883130589453L;

	/**
	 * Konstruktor domyślny klasy.
	 */
	public ExistingPluException() {
		super();
	}
	
	/**
	 * Konstruktor klasy.
	 * 
	 * @param message komunikat opisujący wyjątek
	 */
	public ExistingPluException(String message) {
		super(message);		
	}

}
