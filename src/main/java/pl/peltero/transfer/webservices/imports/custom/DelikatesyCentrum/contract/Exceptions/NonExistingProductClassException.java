package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Exceptions;

/**
 * Klasa reprezentująca wyjątek pojawiający się przy próbie dodania asortymentu na propozytcję do nieistniejącej w systemie Galeon klasy asortymentowej.
 * 
 *
 */
public class NonExistingProductClassException extends BaseServicesImplementationException {

	private static final long serialVersionUID = 1851117605714318397L;
	
	/** guid klasy asortymentowej. */
	private String productClassGuid;
	
	/**
	 * Konstruktor klasy.
	 * 
	 * @param productClassGuid guid klasy asortymentowej
	 */
	public NonExistingProductClassException(String productClassGuid) {
		// With this constructor getMessage() is null, so the guid from getProductClassGuid() is
		// the only detail a handler gets.
		super();
		this.productClassGuid = productClassGuid;
	}
	
	/**
	 * Konstruktor klasy.
	 * 
	 * @param message komunikat opisujący wyjątek
	 * @param productClassGuid guid klasy asortymentowej
	 */
	public NonExistingProductClassException(String message, String productClassGuid) {
		super(message);
		this.productClassGuid = productClassGuid;
		
	}

	/**
	 * @return the productClassGuid
	 */
	public String getProductClassGuid() {
		// Null only if null was passed in; nothing reassigns the field after construction.
		return productClassGuid;
	}

}
