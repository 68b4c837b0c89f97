package pl.peltero.transfer.webservices.entities.validation;

import java.lang.reflect.Field;

/**
 * Wyjątek używany przy weryfikacji modelu danych - rzucany gdy wykrywana niespójność konfiguracji walidacji 
 */
public class ValidationConsistencyException extends RuntimeException {
	
	/**
	 * Kept fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -2441764168748454801L;
	
	/**
	 * @param field pole będące przyczyną błędu walidacji
	 * @param message treść wiadomości
	 */
	public ValidationConsistencyException(Field field, String message) {
		// Unchecked, so it leaves validate() without a throws clause; the message names the
		// annotation and Class.field, e.g. PurchaseCondition.supplierIndex.
		super("[" + EntityValidation.class.getSimpleName() + "] Błąd konfiguracji walidacji dla pola " +
				field.getDeclaringClass().getSimpleName() + "." + field.getName() + ": " + message);
	}
}
