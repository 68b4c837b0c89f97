package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions;

/**
 * Carries at most a message; unlike NonExistingProductClassException it stores no identifier.
 */
public class MissingPropositionStatusException extends BaseServicesImplementationException {

	private static final long serialVersionUID = 3616199847261207524L;
	
	/**
	 * Konstruktor domyślny klasy.
	 */
	public MissingPropositionStatusException() {
		super();
	}
	
	/**
	 * Konstruktor klasy.
	 * 
	 * @param message komunikat opisujący wyjątek
	 */
	public MissingPropositionStatusException(String message) {
		super(message);
	}

}
